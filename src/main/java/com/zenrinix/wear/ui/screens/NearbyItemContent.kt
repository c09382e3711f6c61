package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.Composable
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope

import com.zenrinix.wear.data.api.EventDto
import com.zenrinix.wear.ui.components.EventCard

internal class NearbyItemContent(
    private val items: List<EventDto>,
    private val onOpenDetail: (Long) -> Unit,
) {
    @Composable
    operator fun invoke(scope: ScalingLazyListItemScope, index: Int) {
        val event = items[index]
        // Every card here shows its distance, and a click passes only the event id to
        // onOpenDetail.
        EventCard(event = event, onClick = { onOpenDetail(event.id) }, showDistance = true)
    }
}
