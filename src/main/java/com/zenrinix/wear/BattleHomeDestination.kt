/*
 * Connects the battle home screen to navigation. A chosen session is written to the shared
 * BattleNavHolder before "battle/play" is opened, and each start overwrites the previous session,
 * so only the latest one is held.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.zenrinix.wear.data.api.BattleSessionDto
import com.zenrinix.wear.data.battle.BattleNavHolder
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.screens.BattleHomeScreen

@Composable
fun BattleHomeDestination(
        container: AppContainer,
        navController: NavHostController
) {
        // The session is passed through BattleNavHolder because "battle/play" carries no
        // arguments. It is set before navigating so it is already stored when the route opens.
        val onSession = { session: BattleSessionDto ->
            BattleNavHolder.session = session
            navController.navigate("battle/play")
        }
        // The same literal pairing route is used from the home, alerts and live detail screens.
        val onPairing = { navController.navigate("pairing") }
        BattleHomeScreen(
            container = container,
            onStartPlay = onSession,
            onPair = onPairing,
        )
    }
