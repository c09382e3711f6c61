/*
 * Hosts the battle play screen, reading the pending session from the shared BattleNavHolder. When
 * play ends, it stores the result there, drops the session and moves on to the result screen.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.data.battle.BattleNavHolder
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.screens.BattlePlayScreen

internal class BattlePlayRoute(
    private val navController: NavHostController,
    private val container: AppContainer,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        val session = BattleNavHolder.session
        // Without an active session there is nothing to play; leave the screen.
        if (session == null) {
            navController.popBackStack()
            return
        }
        BattlePlayScreen(
            container = container,
            initial = session,
            onFinished = { res ->
                BattleNavHolder.result = res
                BattleNavHolder.clearSession()
                navController.navigate("battle/result") {
                    // Pops every entry above "battle" but keeps "battle" itself, so the play entry
                    // is gone and going back from the result lands on battle rather than on play.
                    popUpTo("battle") { inclusive = false }
                }
            },
            onAbort = { navController.popBackStack() },
            onPair = { navController.navigate("pairing") },
        )
    }
}
