/*
 * Maps the discover screen's three choices to the actors destination built by WearNav.actors,
 * passing "organizer", "dj" or "location". Each choice pushes a new entry, so going back returns
 * here.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.DiscoverScreen

internal class DiscoverRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        DiscoverScreen(
            onOrganizers = { navController.navigate(WearNav.actors("organizer")) },
            onDjs = { navController.navigate(WearNav.actors("dj")) },
            onLocations = { navController.navigate(WearNav.actors("location")) },
        )
    }
}
