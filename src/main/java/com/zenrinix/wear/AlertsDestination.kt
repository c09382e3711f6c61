/*
 * Connects the alerts screen to navigation. It gives AlertsScreen the container, a callback that
 * opens an event's detail by its id, and one that pushes the pairing route.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.AlertsScreen

@Composable
fun AlertsDestination(
        container: AppContainer,
        navController: NavHostController
) {
        // Alerts open the same id-based detail route that the home screen uses.
        val onDetail = { id: Long -> navController.navigate(WearNav.detail(id)) }
        val onPairing = { navController.navigate("pairing") }
        AlertsScreen(
            container = container,
            onNavigateToEvent = onDetail,
            onNavigateToPairing = onPairing,
        )
    }
