/*
 * Shows the sound level screen. Its back action pops this entry, so the user returns to whatever
 * destination opened it.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.ui.screens.SoundLevelScreen

internal class SoundLevelRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        SoundLevelScreen(onBack = { navController.popBackStack() })
    }
}
