/*
 * Drives the dance hub's Upcoming, Tonight, Nearby, Favorites and Agenda screens through
 * MainActivity against ApiStub, and checks which event titles each list holds. Every test launches
 * the activity and walks Home, then Danse, then a label with openFromDance. It then calls shows,
 * which scrolls the first scrollable list to each expected title and confirms that an excluded
 * title cannot be reached. startEventsApi runs once per class and pins the stub's clock to today
 * 18:00, so the three seeded events fall tonight, tomorrow and five days out. Pairing and the fake
 * location are set up before launchMain, so they are in place when the screens load.
 */
package com.zenrinix.wear

import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 5-9: upcoming, tonight, nearby, favourites and agenda lists, reached from Home -> Danse. */
@RunWith(RobolectricTestRunner::class)
class EventListsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<ZenrinixWearApp>()

    /**
     * Waits only for the first title, then scrolls the list to each title in turn.
     * performScrollToNode fails when no child matches, so an absent title is proven by that call
     * failing. An excluded title present anywhere in the list, even off-screen, would make the
     * assertion fail.
     */
    private fun shows(vararg titles: String, absent: String? = null) {
        rule.waitForText(titles[0])
        val list = rule.onAllNodes(hasScrollAction()).onFirst()
        titles.forEach { list.performScrollToNode(hasText(it)) }
        if (absent != null) assertTrue(runCatching { list.performScrollToNode(hasText(absent)) }.isFailure)
    }

    @Test fun upcomingListsEventsAndCachesFirst() {
        launchMain()
        rule.waitForText("Bal du soir")
        // Empties the cache after Home has loaded, so the getNextEvent assertion sees only what
        // was written after this point, when Upcoming loads, and not what Home stored earlier.
        runBlocking { app.container.offlineCache.clearAll() }
        rule.openFromDance("Upcoming")
        shows("Bal du soir", "Stage tango", "Festival Lyon")
        // Bal du soir starts earliest (tonight at 21:00), so it is the one expected as the cached
        // next event.
        assertEquals("Bal du soir", runBlocking { app.container.offlineCache.getNextEvent()?.title })
    }

    @Test fun tonightListsOnlyTonight() {
        launchMain()
        rule.openFromDance("Tonight")
        shows("Bal du soir", absent = "Stage tango")
    }

    @Test fun nearbyListsEventsAroundTheWatch() {
        // Grants fine location and feeds a GPS fix at 48.853, 2.349 through Robolectric's
        // LocationManager shadow before launch. The two Paris venues lie about a kilometre or less
        // from it, while the Lyon venue (45.76, 4.83) is roughly 390 km away.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        val manager = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.853; longitude = 2.349; time = 1 })
        launchMain()
        rule.openFromDance("Nearby")
        shows("Bal du soir", "Stage tango", absent = "Festival Lyon")
    }

    @Test fun favoritesListsTheUsersFavourites() {
        // Favourites need a session. The stub's user lea lists favourite 2, so only Stage tango is
        // expected.
        TestApi.pair(app)
        launchMain()
        rule.openFromDance("Favorites")
        shows("Stage tango", absent = "Bal du soir")
    }

    /**
     * With the clock at 18:00, the agenda takes in tonight's and tomorrow's events but not the one
     * five days out.
     */
    @Test fun agendaListsTheNextThreeDays() {
        TestApi.pair(app)
        launchMain()
        rule.openFromDance("Agenda")
        shows("Bal du soir", "Stage tango", absent = "Festival Lyon")
    }

    companion object {
        /**
         * Runs once before any test in the class, so the stub's data and clock are in place before
         * the first launch.
         */
        @BeforeClass @JvmStatic fun api() = startEventsApi()
    }
}

/**
 * Loads EVENTS_JSON into the stub and replaces its clock with today's date at 18:00 in the system
 * time zone, as epoch milliseconds. Only the time of day is fixed, so event days stay relative to
 * whatever date the tests run on.
 */
internal fun startEventsApi() {
    TestApi.start(EVENTS_JSON)
    val six = LocalDate.now().atTime(18, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    // now is a lambda returning the same captured value, so every read gives one fixed instant for
    // the whole run.
    TestApi.stub.now = { six }
}

/** Clock at today 18:00: event 1 is tonight, 2 tomorrow, 3 in five days and far away (Lyon). */
internal const val EVENTS_JSON = """{"users": {"lea": {"id": 1, "name": "Léa", "favorites": [2]}},
   "events": [{"id": 1, "title": "Bal du soir", "place": "Salle A", "lat": 48.85, "lng": 2.35, "start_day": 0, "start_time": "21:00"},
              {"id": 2, "title": "Stage tango", "place": "Salle B", "lat": 48.86, "lng": 2.34, "start_day": 1, "start_time": "15:00"},
              {"id": 3, "title": "Festival Lyon", "place": "Halle", "lat": 45.76, "lng": 4.83, "start_day": 5, "start_time": "20:00"}]}"""

/** Home (once its next event has loaded) -> "Danse" -> [label] of the dance hub. */
internal fun ComposeTestRule.openFromDance(label: String) {
    // Waits up to 10 s for the Chargement… placeholder to leave the screen before the first click.
    waitUntil(10_000) { onAllNodesWithText("Chargement…").fetchSemanticsNodes().isEmpty() }
    // Both hops take the same three steps: wait for the text, scroll the first scrollable
    // container to it, then click it. onFirst keeps the click from failing when several nodes
    // share the same text.
    listOf("Danse", label).forEach { text ->
        waitForText(text)
        onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text))
        onAllNodesWithText(text).onFirst().performClick()
    }
}
