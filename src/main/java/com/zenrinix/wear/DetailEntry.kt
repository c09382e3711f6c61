/*
 * Shows one event's detail for the eventId argument, with callbacks that open its live detail
 * route, open "pairing" or pop back.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.DetailScreen

class DetailEntry(private val container: AppContainer, private val navController: NavHostController) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // Bundle.getLong gives 0 for a missing key, so only a null arguments bundle returns early
        // here.
        val eventId = entry.arguments?.getLong("eventId") ?: return
        DetailScreen(eventId, container, { id -> navController.navigate(WearNav.liveDetail(id)) }, { navController.navigate("pairing") }, { navController.popBackStack() })
    }
}
