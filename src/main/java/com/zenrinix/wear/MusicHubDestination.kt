/*
 * Renders the music hub for a navigation entry and maps its two callbacks to routes under the
 * music/ prefix.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.ui.screens.MusicHubScreen

/** Music hub. */
class MusicHubDestination(private val navController: NavHostController) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // Each call pushes the target above the hub.
        MusicHubScreen(
            onOpenPlaylists = { navController.navigate("music/playlists") },
            onOpenGroove = { navController.navigate("music/groove") },
        )
    }
}
