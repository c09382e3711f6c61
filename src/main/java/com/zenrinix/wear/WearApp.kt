package com.zenrinix.wear

import androidx.compose.runtime.Composable
import androidx.navigation.NavType
import androidx.navigation.navArgument
import androidx.wear.compose.navigation.SwipeDismissableNavHost
import androidx.wear.compose.navigation.composable
import androidx.wear.compose.navigation.rememberSwipeDismissableNavController
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.nav.WearNav
import com.zenrinix.wear.ui.theme.ZenrinixTheme

/**
 * Root of the watch UI: picks one start route, then registers every screen route the navigation
 * controller can reach.
 */
@Composable
fun WearApp(
    container: AppContainer,
    startDestination: String = "home",
    initialEventId: Long? = null,
    openAlerts: Boolean = false,
) {
    ZenrinixTheme {
        // Remembered so the back stack survives recomposition; a swipe-to-dismiss gesture pops
        // this stack.
        val nav = rememberSwipeDismissableNavController()
        // Alerts, then an initial event, take precedence over the given start destination.
        val start = when {
            openAlerts -> "alerts"
            // The route built here and any startDestination passed in must match a pattern
            // registered below, or the host cannot resolve its start.
            initialEventId != null -> WearNav.detail(initialEventId)
            else -> startDestination
        }
        SwipeDismissableNavHost(navController = nav, startDestination = start) {
            composable("home") { HomeScreen(container, nav) }
            composable("pairing") { PairingScreen(container, nav) }
            composable("upcoming") { UpcomingScreen(container, nav) }
            composable("tonight") { TonightScreen(container, nav) }
            composable("nearby") { NearbyScreen(container, nav) }
            composable("favorites") { FavoritesScreen(container, nav) }
            composable("agenda") { AgendaScreen(container, nav) }
            composable("live") { LiveScreen(container, nav) }
            // "live" and "live/{eventId}" differ by segment count; the Long type means a segment
            // like "live/42" matches, while a non-numeric one does not.
            composable(
                "live/{eventId}",
                arguments = listOf(navArgument("eventId") { type = NavType.LongType }),
            ) { LiveEventScreen(container, nav) }
            composable("alerts") { AlertsScreen(container, nav) }
            composable("battle") { BattleScreen(nav) }
            composable("battle/play") { BattlePlayScreen(nav, container) }
            composable("battle/result") { BattleResultScreen(nav) }
            composable("discover") { DiscoverScreen(nav) }
            composable("tools") { ToolsScreen(nav) }
            composable("tools/sound") { SoundToolScreen(nav) }
            composable("tools/music") { MusicToolScreen(nav) }
            composable("dance") { DanceScreen(nav) }
            composable("music") { MusicScreen(nav) }
            composable("learn") { LearnScreen(nav) }
            composable("music/playlists") { PlaylistsScreen(container, nav) }
            composable(
                "music/playlists/{id}",
                arguments = listOf(navArgument("id") { type = NavType.LongType }),
            ) { PlaylistDetailScreen(container, nav) }
            composable("music/groove") { GrooveScreen(container, nav) }
            // Unlike the other id arguments, this id is a String, so any text segment matches.
            composable(
                "music/groove/{id}",
                arguments = listOf(navArgument("id") { type = NavType.StringType }),
            ) { GrooveDetailScreen(container, nav) }
            composable("learn/motion") { MotionScreen(container, nav) }
            composable(
                "learn/motion/{id}",
                arguments = listOf(navArgument("id") { type = NavType.LongType }),
            ) { MotionDetailScreen(container, nav) }
            composable("learn/dancepedia") { DancepediaScreen(container, nav) }
            composable(
                "learn/dancepedia/{id}",
                arguments = listOf(navArgument("id") { type = NavType.LongType }),
            ) { DancepediaDetailScreen(container, nav) }
            // "actors/{type}" and "actors/{type}/{id}" are told apart by segment count, and the
            // second needs a numeric id.
            composable(
                "actors/{type}",
                arguments = listOf(navArgument("type") { type = NavType.StringType }),
            ) { ActorTypeScreen(container, nav) }
            composable(
                "actors/{type}/{id}",
                arguments = listOf(
                    navArgument("type") { type = NavType.StringType },
                    navArgument("id") { type = NavType.LongType },
                ),
            ) { ActorDetailScreen(container, nav) }
            composable(
                "detail/{eventId}",
                arguments = listOf(navArgument("eventId") { type = NavType.LongType }),
            ) { EventDetailScreen(container, nav) }
        }
    }
}
