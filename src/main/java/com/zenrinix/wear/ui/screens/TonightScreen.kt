/*
 * Lists tonight's events by passing a repository loader, a title and an empty-list message to
 * EventsListScreen. Detail and pairing callbacks go through unchanged.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zenrinix.wear.data.api.EventDto
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.di.AppContainer

@Composable
fun TonightScreen(container: AppContainer, onOpenDetail: (Long) -> Unit, onPair: () -> Unit) {
    val fetcher: suspend () -> UiState<List<EventDto>> =
        remember(container) { { container.eventsRepository.tonight() } }
    EventsListScreen(
        title = "Ce soir",
        emptyMessage = "Rien ce soir",
        loader = fetcher,
        onOpenDetail = onOpenDetail,
        onPair = onPair,
    )
}
