/*
 * Builds the watch app's root navigation graph inside the app theme. It picks a start route from
 * the launch inputs, then maps each route string to a destination that gets the shared container
 * and the swipe-dismissable nav controller. Routes with placeholders declare typed arguments,
 * which destinations read from the back stack entry passed to them. Most destinations are factory
 * calls whose returned function is then invoked with that entry; a few are called directly.
 */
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

@Composable
fun WearApp(
    container: AppContainer,
    startDestination: String = "home",
    initialEventId: Long? = null,
    openAlerts: Boolean = false,
) {
    ZenrinixTheme {
        // Remembered across recompositions and handed to every destination, so all screens share
        // one back stack and swipe-to-go-back.
        val nav = rememberSwipeDismissableNavController()
        // Alerts, then an initial event, take precedence over the given start destination.
        val start = when {
            // openAlerts wins even when an event id is also given: openAlerts true with
            // initialEventId 42 starts at "alerts", and the event is not opened.
            openAlerts -> "alerts"
            // The route built here must match one of the patterns registered below, such as
            // "detail/{eventId}", or the host cannot resolve the start.
            initialEventId != null -> WearNav.detail(initialEventId)
            else -> startDestination
        }
        SwipeDismissableNavHost(navController = nav, startDestination = start) {
            composable("home") { HomeDestination(container, nav) }
            composable("pairing") { PairingDestination(container, nav)(it) }
            composable("upcoming") { UpcomingEntry(container, nav)(it) }
            composable("tonight") { TonightEntry(container, nav)(it) }
            composable("nearby") { NearbyEntry(container, nav)(it) }
            composable("favorites") { FavoritesDestination(container, nav)(it) }
            composable("agenda") { AgendaDestination(container, nav)(it) }
            composable("live") { LiveDestination(container, nav)(it) }
            // The eventId segment is declared as a Long, so the destination reads it from the
            // entry's arguments as a Long.
            composable(
                "live/{eventId}",
                arguments = listOf(navArgument("eventId") { type = NavType.LongType }),
            ) { LiveDetailDestination(it, container, nav) }
            composable("alerts") { AlertsDestination(container, nav) }
            composable("battle") { BattleHomeDestination(container, nav) }
            composable("battle/play") { BattlePlayRoute(nav, container)(it) }
            composable("battle/result") { BattleResultRoute(nav)(it) }
            composable("discover") { DiscoverRoute(nav)(it) }
            composable("tools") { ToolsHubRoute(nav)(it) }
            composable("tools/sound") { SoundLevelRoute(nav)(it) }
            composable("tools/music") { MusicRecognitionRoute(nav)(it) }
            composable("dance") { DanceHubDestination(nav)(it) }
            composable("music") { MusicHubDestination(nav)(it) }
            composable("learn") { LearnHubDestination(nav)(it) }
            composable("music/playlists") { PlaylistsDestination(container, nav)(it) }
            // Same "{id}" placeholder name as the other detail routes; each pattern is matched on
            // its own, so the names do not clash.
            composable(
                "music/playlists/{id}",
                arguments = listOf(navArgument("id") { type = NavType.LongType }),
            ) { PlaylistDetailEntry(container, nav)(it) }
            composable("music/groove") { GrooveListEntry(container, nav)(it) }
            // Groove session ids are strings, unlike the Long ids used by the playlist, motion and
            // dancepedia routes.
            composable(
                "music/groove/{id}",
                arguments = listOf(navArgument("id") { type = NavType.StringType }),
            ) { GrooveSessionEntry(container, nav)(it) }
            composable("learn/motion") { MotionListEntry(container, nav)(it) }
            composable(
                "learn/motion/{id}",
                arguments = listOf(navArgument("id") { type = NavType.LongType }),
            ) { MotionPracticeEntry(container, nav)(it) }
            composable("learn/dancepedia") { DancepediaListEntry(container, nav)(it) }
            composable(
                "learn/dancepedia/{id}",
                arguments = listOf(navArgument("id") { type = NavType.LongType }),
            ) { DancepediaDetailEntry(container, nav)(it) }
            // One list route serves every actor kind; the "{type}" segment selects which one.
            composable(
                "actors/{type}",
                arguments = listOf(navArgument("type") { type = NavType.StringType }),
            ) { ActorsListEntry(container, nav)(it) }
            // Shares its "{type}" segment with the list route and adds a Long id, so list and
            // detail differ only by the trailing segment.
            composable(
                "actors/{type}/{id}",
                arguments = listOf(
                    navArgument("type") { type = NavType.StringType },
                    navArgument("id") { type = NavType.LongType },
                ),
            ) { ActorDetailEntry(container, nav)(it) }
            // Target of the initial-event start route computed above.
            composable(
                "detail/{eventId}",
                arguments = listOf(navArgument("eventId") { type = NavType.LongType }),
            ) { DetailEntry(container, nav)(it) }
        }
    }
}
