/*
 * Shows the music recognition screen, whose back action pops the current entry off the navigation
 * stack and returns to the previous destination.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.ui.screens.MusicRecognitionScreen

internal class MusicRecognitionRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        MusicRecognitionScreen(onBack = { navController.popBackStack() })
    }
}
