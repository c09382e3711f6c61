/*
 * Draws one list entry as an EventCard. It reads the entry by index from an untyped list and
 * passes the event id to onOpenEvent on tap.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import com.zenrinix.wear.data.api.EventDto
import com.zenrinix.wear.ui.components.EventCard

@Composable
fun ScalingLazyListItemScope.ActorDetailEventItem(
    items: List<Any?>,
    index: Int,
    onOpenEvent: (Long) -> Unit,
) {
    // The cast throws ClassCastException unless the item at index is an EventDto.
    val ev = items[index] as EventDto
    EventCard(
        event = ev,
        onClick = { onOpenEvent(ev.id) },
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
    )
}
