/*
 * Builds the agenda screen by handing EventsListScreen a loader that calls the events repository's
 * agenda with 3, together with the titles and navigation callbacks.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zenrinix.wear.di.AppContainer

/**
 * « Agenda » : les évènements à venir sur 3 jours.
 */
@Composable
fun AgendaScreen(
    container: AppContainer,
    onOpenDetail: (Long) -> Unit,
    onPair: () -> Unit,
) {
    // Keyed on container, so the loader keeps the same identity across recompositions until the
    // container changes.
    val load = remember(container) { suspend { container.eventsRepository.agenda(3) } }
    EventsListScreen(
        title = "Agenda",
        emptyMessage = "Agenda vide (J+3)",
        loader = load,
        onOpenDetail = onOpenDetail,
        onPair = onPair,
    )
}
