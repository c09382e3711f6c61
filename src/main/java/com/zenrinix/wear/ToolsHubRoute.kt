/*
 * Links the tools hub screen to its two tools by pushing the "tools/sound" or "tools/music" route.
 * The hub stays beneath, so popping returns to it.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.ui.screens.ToolsHubScreen

internal class ToolsHubRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        ToolsHubScreen(
            onOpenSound = { navController.navigate("tools/sound") },
            onOpenMusic = { navController.navigate("tools/music") },
        )
    }
}
