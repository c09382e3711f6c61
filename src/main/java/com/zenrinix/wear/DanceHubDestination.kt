/*
 * Turns the dance hub screen into a navigation destination. Invoking it with a back stack entry
 * draws DanceHubScreen and maps each of its seven open callbacks to a navigate call on the held
 * controller.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.ui.screens.DanceHubScreen

/** Dance hub — fan-out into every dance feature. */
class DanceHubDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // Each route is a fixed string with no arguments, and navigate pushes it above the hub.
        DanceHubScreen(
            onOpenUpcoming = { navController.navigate("upcoming") },
            onOpenTonight = { navController.navigate("tonight") },
            onOpenNearby = { navController.navigate("nearby") },
            onOpenFavorites = { navController.navigate("favorites") },
            onOpenAgenda = { navController.navigate("agenda") },
            onOpenLive = { navController.navigate("live") },
            onOpenAlerts = { navController.navigate("alerts") },
        )
    }
}
