/*
 * Shows the actor detail destination for a back-stack entry, passing its type and id arguments to
 * the screen and mapping the screen's callbacks onto the NavHostController: an event opens event
 * detail, pairing opens "pairing", and back pops the stack.
 */
package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.screens.ActorDetailScreen

class ActorDetailEntry(
    private val container: AppContainer,
    private val navController: NavHostController,
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // A missing type composes nothing for this entry.
        val type = entry.arguments?.getString("type") ?: return
        val id   = entry.arguments?.getLong("id") ?: return
        ActorDetailScreen(
            container          = container,
            type               = type,
            actorId            = id,
            onOpenEvent        = { eid -> navController.navigate(WearNav.detail(eid)) },
            onPair             = { navController.navigate("pairing") },
            onBack             = { navController.popBackStack() },
        )
    }
}
