/*
 * Shows upcoming items with two exits on the shared controller. Opening an id navigates to the
 * route that WearNav.detail builds, and pairing navigates to a fixed route.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.UpcomingScreen

class UpcomingEntry(
    private val container: AppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        UpcomingScreen(
            container = container,
            onOpenDetail = { id -> navController.navigate(WearNav.detail(id)) },
            onPair = { navController.navigate("pairing") },
        )
    }
}
