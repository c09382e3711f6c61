/*
 * Shows the groove list. Opening a groove navigates to the route that WearNav.grooveSession builds
 * from its id, which puts that screen above the list on the controller's stack.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.GrooveListScreen

class GrooveListEntry(
    private val container: AppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        GrooveListScreen(
            container = container,
            onOpen = { grooveId ->
                navController.navigate(WearNav.grooveSession(grooveId))
            },
        )
    }
}
