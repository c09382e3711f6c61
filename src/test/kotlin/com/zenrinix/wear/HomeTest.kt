/*
 * Checks Home in MainActivity. Each entry must open the expected screen and return on Back. An
 * event already under way must show as live both on Home and on the next-event tile. The next
 * event must survive going offline. The class seeds the stub with a Home event that began an hour
 * ago and another that starts in two hours.
 */
package com.zenrinix.wear

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.wear.protolayout.LayoutElementBuilders
import androidx.wear.tiles.RequestBuilders
import com.zenrinix.wear.tile.NextEventTileService
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 2: Home shows the next event (cached label when offline) and each entry opens its route. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * The stub is shared by the whole JVM, so failAll is switched off after each test; otherwise
     * later tests would keep failing every call.
     */
    @After fun online() { TestApi.stub.failAll = false }

    @Test fun entriesOpenTheirRoutes() {
        TestApi.pair(ApplicationProvider.getApplicationContext())
        val main = launchMain()
        rule.waitForText("Bal du soir")
        // Maps each Home entry to a text that appears on the screen it opens. waitForText is
        // called with substring, so that text only needs to be part of a node's text.
        mapOf(
            "Danse" to "Upcoming", "Jouer" to "Battle", "Musique" to "Playlists", "Apprendre" to "Mouvements",
            "Découvrir" to "Organisateurs", "Outils" to "Niveau sonore", "En direct" to "Voir les alertes",
            "Associer la montre" to "Saisis le code",
        ).forEach { (entry, shown) ->
            rule.onNode(hasScrollAction()).performScrollToNode(hasText(entry))
            rule.onNodeWithText(entry).performClick()
            rule.waitForText(shown, substring = true)
            main.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            // The next entry is only sought once both the opened screen's text and any Chargement
            // placeholder are gone, so it is searched on a settled Home.
            rule.waitUntil(10_000) { listOf(shown, "Chargement").all { rule.onAllNodesWithText(it, true).fetchSemanticsNodes().isEmpty() } }
        }
    }

    @Test fun nextEventUnderWayShowsLiveOnHomeAndTile() {
        launchMain()
        rule.waitForText("Bal du soir")
        // Bal du soir has start_in_hours -1, so it is under way and Home labels it live.
        rule.waitForText("🔴 Live", substring = true)
        // Builds the tile service directly and reads its single timeline entry. The second text of
        // the root column is the details line, which must end with En direct.
        val tile = Robolectric.buildService(NextEventTileService::class.java).create().get().onTileRequest(RequestBuilders.TileRequest()).get()
        val root = tile.tileTimeline!!.timelineEntries.single().layout!!.root as LayoutElementBuilders.Column
        assertTrue((root.contents[1] as LayoutElementBuilders.Text).text.endsWith(" · En direct"))
    }

    @Test fun offlineShowsCachedNextEvent() {
        // The first, online launch lets Home cache Bal du soir. use closes that scenario, so the
        // second launch starts a fresh activity that must load with every stub call failing.
        launchMain().use {
            rule.waitForText("Prochain événement")
            rule.waitForText("Bal du soir")
        }
        TestApi.stub.failAll = true
        launchMain()
        rule.waitForText("Prochain événement (hors ligne)")
        rule.waitForText("Bal du soir")
    }

    companion object {
        @BeforeClass @JvmStatic fun api() = TestApi.start(
            """{"users": {"lea": {"id": 1, "name": "Léa"}},
               "events": [{"id": 1, "title": "Bal du soir", "place": "Salle A", "lat": 48.85, "lng": 2.35, "start_in_hours": -1},
                          {"id": 2, "title": "Stage tango", "place": "Salle B", "start_in_hours": 2}]}""",
        )
    }
}
