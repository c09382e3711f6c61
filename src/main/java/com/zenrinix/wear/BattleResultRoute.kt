/*
 * Shows the battle outcome left in BattleNavHolder by the play route. Each action clears that
 * result first, then pops back to "battle" or "home" and keeps that destination on the stack.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.data.battle.BattleNavHolder
import com.zenrinix.wear.ui.screens.BattleResultScreen

internal class BattleResultRoute(
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        val result = BattleNavHolder.result
        // With no stored result there is nothing to show, so the stack returns to "battle" instead
        // of rendering.
        if (result == null) {
            navController.popBackStack("battle", inclusive = false, saveState = false)
            return
        }
        BattleResultScreen(
            result = result,
            onReplay = {
                BattleNavHolder.clearResult()
                navController.popBackStack("battle", inclusive = false, saveState = false)
            },
            onHome = {
                BattleNavHolder.clearResult()
                navController.popBackStack("home", inclusive = false, saveState = false)
            },
        )
    }
}
