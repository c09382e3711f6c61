/*
 * Lists upcoming events by handing the repository's upcoming() call, the "Danser" title and an
 * empty-list message to EventsListScreen. Navigation callbacks go through untouched.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zenrinix.wear.data.api.EventDto
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.di.AppContainer

@Composable
fun UpcomingScreen(container: AppContainer, onOpenDetail: (Long) -> Unit, onPair: () -> Unit) {
    val fetcher: suspend () -> UiState<List<EventDto>> =
        remember(container) { { container.eventsRepository.upcoming() } }
    EventsListScreen(
        title = "Danser",
        emptyMessage = "Aucune soirée à venir",
        loader = fetcher,
        onOpenDetail = onOpenDetail,
        onPair = onPair,
    )
}
