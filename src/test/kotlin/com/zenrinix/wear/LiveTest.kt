/*
 * Tests the live section: the En direct list of events under way, check-in, rating and like on one
 * live event, and the live repository's cache rules. DATA holds one event that started an hour ago
 * and an alert tied to it. It is reloaded into the shared stub before every test, so earlier
 * changes cannot leak in. Repository checks run in runBlocking against the app container; UI
 * checks go through MainActivity.
 */
package com.zenrinix.wear

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.zenrinix.wear.data.api.CachedLivePayload
import com.zenrinix.wear.data.api.TokenResponse
import com.zenrinix.wear.data.model.UiState
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 11-12: live now list and a live event, plus the live cache rules. */
@RunWith(RobolectricTestRunner::class)
class LiveTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<ZenrinixWearApp>()

    @Before fun data() { TestApi.stub.load(DATA) }

    /**
     * Waits for Home's header before scrolling to En direct, so the scrollable list exists when
     * the scroll runs.
     */
    private fun openLive() {
        launchMain()
        rule.waitForText("Tes soirées danse")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("En direct"))
        rule.onNodeWithText("En direct").performClick()
    }

    /**
     * performScrollTo brings the node into view before the click, so buttons lower on the screen
     * can be reached.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    @Test fun cachedLiveListShowsHintAndAlertsShortcut() {
        TestApi.pair(app)
        // Fills the live cache while online, before failAll is set, so the screen can only show
        // Milonga live from that cache.
        runBlocking { app.container.liveRepository.list() }
        TestApi.stub.failAll = true
        openLive()
        rule.waitForText("Données anciennes ou en cache")
        rule.waitForText("Milonga live")
        // The network is restored before Voir les alertes, so the alerts can load from the stub.
        TestApi.stub.failAll = false
        rule.onNodeWithText("Voir les alertes").performClick()
        rule.waitForText("Salle changée", substring = true)
    }

    @Test fun liveEventCheckInFeedbackAndRatings() {
        TestApi.pair(app)
        openLive()
        rule.waitForText("Milonga live")
        rule.onNodeWithText("Milonga live").performClick()
        // Both counts start at zero, and checking in must move one to sur place.
        rule.waitForText("0 sur place · 0 en route")
        click("Je suis là")
        rule.waitForText("Présence enregistrée")
        rule.waitForText("1 sur place · 0 en route")
        click("Ambiance")
        // 4 is the rating picked after choosing Ambiance, and the summary must then read 4.0/5.
        click("4")
        rule.waitForText("Merci pour ton avis")
        rule.waitForText("Ambiance 4.0/5")
        // With every call failing, the like action must report Action impossible rather than
        // succeed silently.
        TestApi.stub.failAll = true
        click("J'aime")
        rule.waitForText("Action impossible")
    }

    @Test fun liveFallsBackToCacheWhenOfflineButNeverAfter401() = runBlocking {
        TestApi.pair(app)
        val repo = app.container.liveRepository
        assertTrue(repo.list() is UiState.Success)
        TestApi.stub.failAll = true
        // The second call, made offline, must be a Success built from the cache, with fromCache
        // set.
        val cached = repo.list() as UiState.Success
        assertTrue(cached.fromCache && cached.data.items.single().title == "Milonga live")
        TestApi.stub.failAll = false
        // Saves tokens the stub never issued. The repository still holds a cached list, yet it
        // must return AuthExpired instead of that list.
        app.container.tokenStore.saveTokens(TokenResponse("bad", "bad", 3600, listOf("read")))
        assertEquals(UiState.AuthExpired, repo.list())
    }

    @Test fun liveCacheIsStaleOnlyPastItsFreshness() {
        val cache = app.container.offlineCache
        // cachedAt 1 000 ms with 30 s of freshness expires at 31 000. Exactly 31 000 is still
        // fresh and 31 001 is stale. With zero freshness, 2 001 is past 1 000 + 0, so that entry
        // is stale.
        assertFalse(cache.isLiveStale(CachedLivePayload(freshnessSeconds = 30, cachedAt = 1_000), nowMs = 31_000))
        assertTrue(cache.isLiveStale(CachedLivePayload(freshnessSeconds = 30, cachedAt = 1_000), nowMs = 31_001))
        assertTrue(cache.isLiveStale(CachedLivePayload(freshnessSeconds = 0, cachedAt = 1_000), nowMs = 2_001))
    }

    companion object {
        @BeforeClass @JvmStatic fun api() = TestApi.start(DATA)

        const val DATA = """{"users": {"lea": {"id": 1, "name": "Léa"}},
               "events": [{"id": 1, "title": "Milonga live", "place": "Salle A", "lat": 48.85, "lng": 2.35, "start_in_hours": -1},
                          {"id": 2, "title": "Stage tango", "place": "Salle B", "lat": 48.86, "lng": 2.34, "start_in_hours": 30}],
               "alerts": [{"id": 1, "title": "Salle changée", "message": "Le bal passe en salle B.", "event_id": 1, "created_in_hours": -1}]}"""
    }
}
