/*
 * Gives the home screen one callback per section, each a plain route push on the shared
 * controller, plus a detail callback that builds its route from an event id. The screen decides
 * when to call them. This function only creates the lambdas and hands them over with the
 * container.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.HomeScreen

@Composable
fun HomeDestination(
        container: AppContainer,
        navController: NavHostController
) {
        // Each callback pushes a new entry onto the back stack, so Back returns here.
        // NavController.navigate throws if a route string matches no destination in the graph.
        val onDance = { navController.navigate("dance") }
        val onBattle = { navController.navigate("battle") }
        val onMusic = { navController.navigate("music") }
        val onLearn = { navController.navigate("learn") }
        val onDiscover = { navController.navigate("discover") }
        val onTools = { navController.navigate("tools") }
        val onLive = { navController.navigate("live") }
        val onPairing = { navController.navigate("pairing") }
        // The detail route embeds the event id, so it is built by WearNav.detail instead of being
        // a fixed string.
        val onDetail = { id: Long -> navController.navigate(WearNav.detail(id)) }
        // Arguments are named, so the order here need not follow HomeScreen's parameters, but each
        // callback must go to its matching parameter, since they all share the type () -> Unit and
        // a mix-up still compiles.
        HomeScreen(
            container = container,
            onNavigateToDance = onDance,
            onNavigateToBattle = onBattle,
            onNavigateToMusic = onMusic,
            onNavigateToLearn = onLearn,
            onNavigateToDiscover = onDiscover,
            onNavigateToTools = onTools,
            onNavigateToLive = onLive,
            onNavigateToPairing = onPairing,
            onNavigateToDetail = onDetail,
        )
    }
