/*
 * Shows the nearby destination, which reads no route arguments; the screen gets the container plus
 * callbacks that push an event's detail route or the "pairing" route on the shared controller.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.NearbyScreen

class NearbyEntry(private val container: AppContainer, private val navController: NavHostController) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        NearbyScreen(container, { id -> navController.navigate(WearNav.detail(id)) }, { navController.navigate("pairing") })
    }
}
