/*
 * Shows one live event from a back-stack entry and passes its id with pairing and back callbacks.
 * If arguments exist but lack eventId, Bundle.getLong yields 0, so the screen still opens with id
 * 0. Only a null bundle stops it.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.screens.LiveDetailScreen

@Composable
fun LiveDetailDestination(
        entry: NavBackStackEntry,
        container: AppContainer,
        navController: NavHostController
) {
        // Nothing is shown when the entry carries no arguments
        val eventId = entry.arguments?.getLong("eventId") ?: return
        // Pairing is pushed above this entry, so Back from pairing returns to this event.
        val onPairing = { navController.navigate("pairing") }
        // Typed as () -> Unit so the Boolean from popBackStack is discarded.
        val onBack: () -> Unit = { navController.popBackStack() }
        LiveDetailScreen(
            eventId = eventId,
            container = container,
            onPair = onPairing,
            onBack = onBack,
        )
    }
