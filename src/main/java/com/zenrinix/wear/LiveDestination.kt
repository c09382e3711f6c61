/*
 * Adapts LiveScreen into a navigation destination with three exits: a live item id opens the route
 * WearNav.liveDetail builds, alerts goes to the literal "alerts" route, and pairing goes to
 * "pairing".
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.LiveScreen

class LiveDestination(
    private val container: AppContainer,
    private val navController: NavHostController,
) {
    /**
     * The back stack entry is never read, so route arguments don't reach LiveScreen.
     */
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        LiveScreen(
            container = container,
            onOpenLiveDetail = { id ->
                navController.navigate(WearNav.liveDetail(id))
            },
            onOpenAlerts = {
                navController.navigate("alerts")
            },
            onPair = {
                navController.navigate("pairing")
            },
        )
    }
}
