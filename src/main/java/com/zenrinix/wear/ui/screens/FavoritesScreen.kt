/*
 * Builds the favorites screen by handing EventsListScreen a loader that lists events from the
 * favorites repository, passing the navigation callbacks through unchanged.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.zenrinix.wear.di.AppContainer

/**
 * « Favoris » : les évènements mis en favori.
 */
@Composable
fun FavoritesScreen(
    container: AppContainer,
    onOpenDetail: (Long) -> Unit,
    onPair: () -> Unit,
) {
    // Remembered per container, so EventsListScreen receives the same loader on each recomposition
    // rather than a new lambda.
    val load = remember(container) { suspend { container.favoritesRepository.list() } }
    EventsListScreen(
        title = "Favoris",
        emptyMessage = "Aucun favori",
        loader = load,
        onOpenDetail = onOpenDetail,
        onPair = onPair,
    )
}
