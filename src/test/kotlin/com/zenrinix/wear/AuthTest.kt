/*
 * Tests the authorisation layer through the container's token store and API client. The stub
 * issues tokens, decides whether they are valid and logs each request as a method and path, such
 * as POST auth/refresh. Tests either pair or save tokens directly, then read the stub's log and
 * the token store to see whether a refresh happened and whether the session survived.
 */
package com.zenrinix.wear

import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import com.zenrinix.wear.alerts.AlertsNotifier
import com.zenrinix.wear.data.api.TokenResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/** Job 4: the bearer goes on every call; a 401 refreshes and retries; a failed refresh clears the session. */
@RunWith(RobolectricTestRunner::class)
class AuthTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val container get() = ApplicationProvider.getApplicationContext<ZenrinixWearApp>().container

    @Test fun sessionCallsCarryTheBearer() {
        TestApi.pair(ApplicationProvider.getApplicationContext())
        // The stub's log is shared across tests, so only requests after this index belong to this
        // test.
        val before = TestApi.stub.requests.size
        launchMain { putExtra(AlertsNotifier.EXTRA_OPEN_ALERTS, true) }
        rule.waitForText("Salle changée", substring = true)
        assertTrue(TestApi.stub.requests.drop(before).none { it.startsWith("POST auth/refresh") })
    }

    @Test fun expiredAccessIsRefreshedAndRetried() {
        // A TTL of 0 issues an access token that is already expired. The TTL is then restored, so
        // the token issued by the refresh is valid.
        TestApi.stub.accessTtlSeconds = 0
        val (access, refresh) = TestApi.stub.issueTokens("lea")
        TestApi.stub.accessTtlSeconds = 3600
        // The saved expiry of 3600 says the token is fresh, so only the server's 401 can start the
        // refresh.
        runBlocking { container.tokenStore.saveTokens(TokenResponse(access, refresh, 3600)) }
        assertTrue(runBlocking { container.api.me() }.authenticated)
        assertNotEquals(access, container.tokenStore.readAccessToken())
        assertTrue("POST auth/refresh" in TestApi.stub.requests)
    }

    @Test fun failedRefreshClearsTheSession() {
        // The stub never issued these tokens, so both the call and the refresh are refused.
        runBlocking { container.tokenStore.saveTokens(TokenResponse("at_unknown", "rt_unknown", 3600)) }
        val e = runCatching { runBlocking { container.api.me() } }.exceptionOrNull()
        // After the refresh fails, the original 401 reaches the caller as an HttpException.
        assertEquals(401, (e as HttpException).code())
        assertNull(container.tokenStore.readAccessToken())
        assertFalse(container.tokenStore.hasSession.value)
    }

    companion object {
        @BeforeClass @JvmStatic fun api() = TestApi.start(
            """{"users": {"lea": {"id": 1, "name": "Léa"}},
               "events": [{"id": 1, "title": "Bal du soir", "place": "Salle A", "start_in_hours": 2}],
               "alerts": [{"id": 1, "title": "Salle changée", "message": "Le bal passe en salle B.", "event_id": 1, "created_in_hours": -1}]}""",
        )
    }
}
