/*
 * Renders the learn hub for a navigation entry and maps its two callbacks to routes under the
 * learn/ prefix.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.ui.screens.LearnHubScreen

/** Learn hub. */
class LearnHubDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // Each call pushes the target above the hub.
        LearnHubScreen(
            onOpenMotion = { navController.navigate("learn/motion") },
            onOpenDancepedia = { navController.navigate("learn/dancepedia") },
        )
    }
}
