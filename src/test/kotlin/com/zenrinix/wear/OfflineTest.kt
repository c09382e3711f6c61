/*
 * Exercises the offline fallback of the events and favourites repositories, both directly and
 * through the Agenda screen. Once a list has been fetched, a failing network answers with the
 * cached copy marked fromCache. An emptied cache gives UiState.Offline. A refused session gives
 * UiState.AuthExpired even when a cache is present. Each test first loads online to fill the
 * cache, then sets failAll or saves unknown tokens. The repositories are read from the application
 * container through getters at each use.
 */
package com.zenrinix.wear

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import com.zenrinix.wear.data.api.TokenResponse
import com.zenrinix.wear.data.model.UiState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 28: lists answer from their cache when the network fails, never once the session expired. */
@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<ZenrinixWearApp>()
    private val events get() = app.container.eventsRepository
    private val favorites get() = app.container.favoritesRepository

    /**
     * failAll lives on the shared stub, so it is cleared after each test to keep later tests
     * online.
     */
    @After fun online() { TestApi.stub.failAll = false }

    /**
     * Saves tokens the stub never issued, so the next call is refused as an expired session and
     * not treated as a network failure.
     */
    private fun expireSession() = runBlocking { app.container.tokenStore.saveTokens(TokenResponse("at_gone", "rt_gone", 3600)) }

    @Test fun agendaOfflineShowsCachedAgenda() {
        TestApi.pair(app)
        runBlocking { events.agenda() }
        TestApi.stub.failAll = true
        launchMain()
        rule.openFromDance("Agenda")
        // Cached data is the screen's marker for a list served from cache.
        rule.waitForText("Cached data")
        rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText("Stage tango"))
    }

    @Test fun expiredSessionOffersPairingInsteadOfCache() {
        TestApi.pair(app)
        runBlocking { events.agenda() }
        launchMain()
        rule.waitForText("Bal du soir")
        expireSession()
        rule.openFromDance("Agenda")
        rule.waitForText("Associe à nouveau la montre")
        // Requires that no Cached data node exists at all: the pairing prompt must replace the
        // cached list, not sit beside it.
        rule.onAllNodesWithText("Cached data").assertCountEquals(0)
        rule.onAllNodesWithText("Associer").onFirst().performClick()
        rule.waitForText("Saisis le code", substring = true)
    }

    @Test fun listFailureOfflineUsesCacheElseOffline() = runBlocking {
        events.upcoming()
        TestApi.stub.failAll = true
        val cached = events.upcoming() as UiState.Success
        // Compares the titles and fromCache as one pair. The cached upcoming answer must hold only
        // Bal du soir.
        assertEquals(listOf("Bal du soir") to true, cached.data.map { it.title } to cached.fromCache)
        // With the cache emptied there is nothing to fall back on, so the same failing call must
        // give Offline.
        app.container.offlineCache.clearAll()
        assertEquals(UiState.Offline, events.upcoming())
    }

    @Test fun authExpiryWinsOverCache() = runBlocking {
        events.upcoming()
        expireSession()
        assertEquals(UiState.AuthExpired, events.upcoming())
    }

    @Test fun favouritesOfflineGiveCachedIdsAndTitles() = runBlocking {
        TestApi.pair(app)
        favorites.list()
        TestApi.stub.failAll = true
        val cached = favorites.list() as UiState.Success
        // Favourite 2 of user lea must come back as id and title together, so the cache keeps
        // titles and not only ids.
        assertEquals(listOf(2L to "Stage tango") to true, cached.data.map { it.id to it.title } to cached.fromCache)
        TestApi.stub.failAll = false
        expireSession()
        assertEquals(UiState.AuthExpired, favorites.list())
    }

    companion object {
        @BeforeClass @JvmStatic fun api() = startEventsApi()
    }
}
