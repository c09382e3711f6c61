/*
 * Hosts the playlists screen and passes the container through. Its callbacks become navigate calls
 * on the held controller.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.PlaylistsScreen

class PlaylistsDestination(
    private val container: AppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        PlaylistsScreen(
            container = container,
            onOpenPlaylist = { id -> navController.navigate(WearNav.playlistDetail(id)) },
            onPair = { navController.navigate("pairing") },
        )
    }
}
