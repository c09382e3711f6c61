/*
 * Opens the session screen for the String "id" argument of a back-stack entry and passes it on as
 * exerciseId. Its back action pops the stack.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.screens.GrooveSessionScreen

class GrooveSessionEntry(
    private val container: AppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // getString yields null both when the bundle is missing and when the key is missing, so
        // either case composes nothing.
        val id = backStackEntry.arguments?.getString("id") ?: return
        GrooveSessionScreen(
            container = container,
            exerciseId = id,
            onBack = { navController.popBackStack() },
        )
    }
}
