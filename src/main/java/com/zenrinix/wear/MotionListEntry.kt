/*
 * Lists motions. Opening one navigates to the route that WearNav.motionPractice builds from its
 * id, on the shared controller. The incoming back-stack entry is never read.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.MotionListScreen

class MotionListEntry(
    private val container: AppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        MotionListScreen(
            container = container,
            onOpen = { motionId ->
                navController.navigate(WearNav.motionPractice(motionId))
            },
        )
    }
}
