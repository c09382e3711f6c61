/*
 * Hosts the pairing screen as a navigation destination and passes the app container through. Its
 * callbacks decide where the user lands when pairing starts or when they go back.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.screens.PairingScreen

class PairingDestination(
    private val container: AppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // onBack removes only the pairing entry, so the previous screen shows again.
        PairingScreen(
            container = container,
            onPairingStarted = {
                // Return to a fresh Home entry, dropping the existing one and everything above it.
                navController.popBackStack()
                navController.navigate("home") {
                    // popBackStack first removes the pairing entry. The inclusive popUpTo then
                    // clears the old home before the new one is added.
                    popUpTo("home") { inclusive = true }
                }
            },
            onBack = { navController.popBackStack() },
        )
    }
}
