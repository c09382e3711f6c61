/*
 * Shows the Tonight destination without reading route arguments, handing the screen the container
 * and callbacks that navigate to an event's detail route or to "pairing".
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.TonightScreen

class TonightEntry(private val container: AppContainer, private val navController: NavHostController) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        TonightScreen(container, { id -> navController.navigate(WearNav.detail(id)) }, { navController.navigate("pairing") })
    }
}
