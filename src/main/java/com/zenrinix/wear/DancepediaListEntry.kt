/*
 * Shows the list screen. Opening an item navigates to the route that WearNav.dancepediaDetail
 * builds from that item's id, using the shared controller.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.DancepediaListScreen

class DancepediaListEntry(
    private val container: AppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        DancepediaListScreen(
            container = container,
            onOpen = { id ->
                navController.navigate(WearNav.dancepediaDetail(id))
            },
        )
    }
}
