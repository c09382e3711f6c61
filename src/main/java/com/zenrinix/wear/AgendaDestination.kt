/*
 * Adapts AgendaScreen into a navigation destination: opening an item goes to the route
 * WearNav.detail builds from its id, and pairing goes to the literal "pairing" route.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.AgendaScreen

class AgendaDestination(
    private val container: AppContainer,
    private val navController: NavHostController,
) {
    /**
     * The back stack entry is accepted but never read.
     */
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        AgendaScreen(
            container = container,
            onOpenDetail = { id -> navController.navigate(WearNav.detail(id)) },
            onPair = { navController.navigate("pairing") },
        )
    }
}
