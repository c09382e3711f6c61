/*
 * Shows the actor list destination: the type argument picks the title resource and is passed on to
 * the list screen, whose actor taps push that actor's detail route and whose pairing callback
 * pushes "pairing".
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.ActorsListScreen

class ActorsListEntry(
    private val container: AppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        val type  = entry.arguments?.getString("type") ?: return
        // Any type other than "dj" or "location" falls back to the organizers title, while the raw
        // type still reaches the screen unchanged.
        val title = when (type) {
            "dj"       -> stringResource(R.string.discover_djs)
            "location" -> stringResource(R.string.discover_locations)
            else       -> stringResource(R.string.discover_organizers)
        }
        ActorsListScreen(
            container        = container,
            type             = type,
            title            = title,
            onOpenActor      = { t, id -> navController.navigate(WearNav.actorDetail(t, id)) },
            onPair           = { navController.navigate("pairing") },
        )
    }
}
