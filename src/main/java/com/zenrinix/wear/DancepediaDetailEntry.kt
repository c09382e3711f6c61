/*
 * Draws the detail screen for the Long "id" argument of a back-stack entry. Its back action pops
 * the navigation stack.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.screens.DancepediaDetailScreen

class DancepediaDetailEntry(
    private val container: AppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // When the entry has no arguments bundle, nothing is composed. A missing key does not end
        // it here, because getLong returns 0 for it.
        val id = backStackEntry.arguments?.getLong("id") ?: return
        DancepediaDetailScreen(
            container = container,
            entryId = id,
            onBack = { navController.popBackStack() },
        )
    }
}
