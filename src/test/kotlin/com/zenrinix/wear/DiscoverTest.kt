/*
 * Tests the discover lists for each actor type, actor detail with its events, and follow and
 * unfollow, against stub actors of three types linked to one event. Screens are reached by tapping
 * through Découvrir, while the follow error paths call ActorsRepository directly. Premium and
 * session state change during a test through the stub and the token store. Results are checked on
 * screen and in the stub's request log.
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
import com.zenrinix.wear.data.repo.PremiumRequiredException
import com.zenrinix.wear.util.AuthExpiredException
import com.zenrinix.wear.util.isAuthExpired
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 18-19: discover lists, actor detail with events, follow/unfollow and its error paths. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<ZenrinixWearApp>()

    private fun tap(label: String, substring: Boolean = false) {
        // The scroll is retried for up to ten seconds while a list loads. With substring set, part
        // of the label is enough to match.
        rule.waitUntil(10_000) { runCatching { rule.onNode(hasScrollAction()).performScrollToNode(hasText(label, substring)) }.isSuccess }
        rule.onAllNodesWithText(label, substring).onFirst().performClick()
    }

    @Test fun discoverListsEachTypeAndOpensActor() {
        val scenario = launchMain()
        tap("Découvrir")
        // Each tab label is paired with the only row its actor type should show: organizer Tango
        // Club, DJ Nova and location Salle Rivoli.
        val lists = listOf("Organisateurs" to "Tango Club · Lyon", "DJ" to "DJ Nova · Paris", "Lieux" to "Salle Rivoli · Paris")
        for ((label, row) in lists) {
            tap(label)
            rule.waitForText(row)
            // The other two rows must be absent, which proves that each list filters by type.
            lists.filter { it.second != row }.forEach { rule.onAllNodesWithText(it.second).assertCountEquals(0) }
            // Lieux stays open so that its row can be tapped next; the other lists go back to the
            // tab list.
            if (label != "Lieux") scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        }
        tap("Salle Rivoli · Paris")
        rule.waitForText("Milonga du jeudi", substring = true)
        // A location's detail loads through the actors/location path with its id, 3.
        assertTrue(TestApi.stub.requests.any { it.startsWith("GET actors/location/3") })
    }

    @Test fun actorDetailFollowsWithPremiumAndOpensEvent() {
        // Max starts without Premium, so the first follow must show the Premium notice.
        TestApi.pair(app, "max")
        launchMain()
        tap("Découvrir"); tap("Organisateurs"); tap("Tango Club", substring = true)
        rule.waitForText("Lyon, France")
        tap("Suivre")
        rule.waitForText("Fonction Premium")
        // Once the stub grants Premium, the same tap succeeds and the notice goes away.
        TestApi.stub.setPremium("max", true)
        tap("Suivre")
        rule.waitForText("Ne plus suivre")
        rule.onAllNodesWithText("Fonction Premium").assertCountEquals(0)
        tap("Ne plus suivre")
        rule.waitForText("Suivre")
        // An event row reads the start time, a dot and then the title.
        tap("22:30 · Milonga du jeudi")
        rule.waitForText("Itinéraire")
    }

    @Test fun followWithoutSessionOpensPairing() {
        TestApi.pair(app)
        launchMain()
        tap("Découvrir"); tap("Organisateurs"); tap("Tango Club", substring = true)
        rule.waitForText("Lyon, France")
        // Tokens are cleared after the screen has loaded, so the follow runs without a session.
        runBlocking { app.container.tokenStore.clear() }
        tap("Suivre")
        rule.waitForText("Saisis le code", substring = true)
    }

    @Test fun followRefusedSessionIsExpiredNotPremium() = runBlocking {
        val repo = app.container.actorsRepository
        // The stub knows neither token, so the refused follow must be reported as an expired
        // session and not as the Premium refusal.
        app.container.tokenStore.saveTokens(TokenResponse("gone", "gone", 3600))
        val refused = repo.follow(1, true).exceptionOrNull()!!
        assertTrue(refused !is PremiumRequiredException && refused.isAuthExpired())
        // The failed refresh has cleared the stored access token.
        assertNull(app.container.tokenStore.readAccessToken())
        val calls = TestApi.stub.requests.size
        assertTrue(repo.follow(1, false).exceptionOrNull() is AuthExpiredException)
        // With no token left, the second follow fails before sending anything, so the stub's log
        // does not grow.
        assertEquals(calls, TestApi.stub.requests.size)
    }

    companion object {
        @BeforeClass @JvmStatic fun api() = TestApi.start(
            """{"users": {"lea": {"id": 1, "name": "Léa"}, "max": {"id": 2, "name": "Max"}},
               "actors": [{"id": 1, "type": "organizer", "name": "Tango Club", "city": "Lyon", "country": "France"},
                          {"id": 2, "type": "dj", "name": "DJ Nova", "city": "Paris"},
                          {"id": 3, "type": "location", "name": "Salle Rivoli", "city": "Paris", "lat": 48.86, "lng": 2.34}],
               "events": [{"id": 10, "title": "Milonga du jeudi", "place": "Salle Rivoli", "location_id": 3,
                           "organizers": [1], "djs": [2], "start_day": 1, "start_time": "22:30"}]}""",
        )
    }
}
