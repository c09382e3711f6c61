/*
 * Tests the hub screens, playlists and the Spotify launcher, the groove session, motion practice
 * and dancepedia, plus the error mapping of EcosystemRepository. Each test restarts the stub with
 * DATA and pairs again, so Premium changes and logged requests never carry over. Screens are
 * reached by launching the app and tapping labels in turn. The checks look at the screen, the
 * stub's request log and Robolectric shadows for started activities and vibration. Motion practice
 * also takes the compose clock under manual control to step through its countdown.
 */
package com.zenrinix.wear

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Vibrator
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.zenrinix.wear.data.api.TokenResponse
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.tools.music.SpotifyLauncher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 20-24: hubs, playlists and Spotify, groove, motion, dancepedia; the repository's error mapping. */
@RunWith(RobolectricTestRunner::class)
class EcosystemTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<ZenrinixWearApp>()

    /**
     * Léa is the only user in DATA, and she has no Premium until a test grants it.
     */
    @Before fun setUp() { TestApi.start(DATA); TestApi.pair(app) }

    /**
     * This succeeds once a scrollable node can scroll to the text, and is retried for up to ten
     * seconds while a list loads.
     */
    private fun see(text: String) =
        rule.waitUntil(10_000) { runCatching { rule.onNode(hasScrollAction()).performScrollToNode(hasText(text)) }.isSuccess }

    private fun tap(label: String) { see(label); rule.onAllNodesWithText(label).onFirst().performClick() }

    /**
     * This waits until no node shows the text, for example after a filter has hidden it.
     */
    private fun gone(text: String) = rule.waitUntil(10_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isEmpty() }

    private fun open(vararg labels: String) { launchMain(); labels.forEach(::tap) }

    @Test fun danceHubOpensItsRoutes() {
        open("Danse", "Alerts")
        // The stub data has no alerts and no events, so both routes show their empty text.
        rule.waitForText("Aucune alerte")
        Espresso.pressBack()
        tap("Live")
        rule.waitForText("Aucun événement en cours")
    }

    @Test fun playlistsFilterByStyleAndOpenInSpotify() {
        val spotify = ComponentName("com.spotify.music", "com.spotify.music.MainActivity")
        // A fake Spotify activity is registered for spotify: view intents. checkActivities makes a
        // start fail when nothing resolves the intent.
        shadowOf(app.packageManager).addActivityIfNotPresent(spotify)
        shadowOf(app.packageManager).addIntentFilterForActivity(spotify,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("spotify") })
        shadowOf(app).checkActivities(true)
        open("Musique", "Playlists")
        see("Tango nuit")
        tap("Salsa")
        // Choosing Salsa must hide the tango playlist.
        gone("Tango nuit")
        tap("Salsa chaude")
        // Playlist detail shows the track count from the data, 12.
        rule.waitForText("♫ 12")
        tap("Écouter sur Spotify")
        rule.waitForText("Ouverture de Spotify…")
        assertEquals("spotify:playlist:abc", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test fun spotifyFallsBackToTheWebLink() {
        // Only a browser handles https view intents and nothing handles spotify:, so the launcher
        // must fall back to the web link and return the phone-or-browser hint.
        val browser = ComponentName("org.browser", "org.browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        shadowOf(app).checkActivities(true)
        assertEquals("Continuer sur le téléphone ou le navigateur.",
            SpotifyLauncher.open(app, "spotify:playlist:abc", "https://open.spotify.com/playlist/abc"))
        assertEquals("https://open.spotify.com/playlist/abc", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test fun grooveSessionPulsesBeatsAndStepsThrough() {
        open("Musique", "Groove", "Pulsation")
        rule.waitForText("Tenir le tempo")
        tap("Démarrer")
        rule.waitForText("100 BPM")
        rule.waitForText("Pas de base")
        rule.waitForText("Tour")
        // The shadow vibrator records a 40 ms vibration from the session.
        assertEquals(40L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
        tap("Arrêter")
        gone("Tour")
    }

    @Test fun motionPracticeCountsDownClampedAndSavesProgress() {
        open("Apprendre", "Mouvements", "Cross body")
        rule.waitForText("15 s")
        // With auto-advance off, only advanceTimeBy moves the countdown.
        rule.mainClock.autoAdvance = false
        tap("Démarrer")
        // The stub's 10 s is shown as 15 s. After 14.5 s, 0.5 s is left and the screen reads 1 s.
        rule.mainClock.advanceTimeBy(14_500)
        rule.waitForText("1 s")
        rule.mainClock.autoAdvance = true
        rule.waitForText("Terminé !")
        // Finishing sends a session for motion 5 to the stub.
        assertTrue(TestApi.stub.requests.contains("POST motion/5/session"))
    }

    @Test fun motionDurationIsCappedAt90Seconds() {
        open("Apprendre", "Mouvements", "Ocho")
        // The stub's 120 s is capped and shown as 90 s.
        rule.waitForText("90 s")
    }

    @Test fun dancepediaFiltersByTypeAndOpensOnPhone() {
        open("Apprendre", "Dansepédia")
        see("Bachata")
        tap("Pas")
        // Filtering to Pas, the move type, hides Bachata, which is a style.
        gone("Bachata")
        tap("Clave")
        rule.waitForText("Compte 2-3")
        tap("Ouvrir sur le téléphone")
        // The button opens the item's phone_url from the data.
        assertEquals("https://zenrinix.example/clave", shadowOf(app).nextStartedActivity.dataString)
    }

    @Test fun safeMapsPremiumMissingAndExpired() = runBlocking {
        val repo = app.container.ecosystemRepository
        // Playlist 2 is premium and Léa has no Premium yet, so the result is an Error whose
        // message mentions Premium. Unknown id 99 gives Empty.
        assertTrue((repo.playlist(2) as UiState.Error).message.contains("Premium"))
        assertEquals(UiState.Empty, repo.playlist(99))
        TestApi.stub.setPremium("lea", true)
        assertTrue(repo.playlist(2) is UiState.Success)
        // The stub knows neither token, so the refresh fails and the repository must map the
        // result to AuthExpired.
        app.container.tokenStore.saveTokens(TokenResponse("bad", "bad", 3600, listOf("read")))
        assertEquals(UiState.AuthExpired, repo.playlist(1))
    }

    companion object {
        private val DATA = """{"users": {"lea": {"id": 1, "name": "Léa"}},
            "music": {"styles": [{"slug": "salsa", "name": "Salsa"}, {"slug": "tango", "name": "Tango"}],
              "playlists": [{"id": 1, "title": "Salsa chaude", "styles": ["salsa"], "track_count": 12,
                             "spotify_uri": "spotify:playlist:abc", "spotify_url": "https://open.spotify.com/playlist/abc"},
                            {"id": 2, "title": "Tango nuit", "styles": ["tango"], "premium": true}]},
            "groove": {"items": [{"id": "g1", "title": "Pulsation", "objective": "Tenir le tempo",
                                  "steps": ["Pas de base", "Tour"], "phase_seconds": 1}]},
            "motion": [{"id": 5, "title": "Cross body", "duration_s": 10}, {"id": 6, "title": "Ocho", "duration_s": 120}],
            "dancepedia": {"types": [{"slug": "move", "name": "Pas"}, {"slug": "style", "name": "Style"}],
              "items": [{"id": 7, "title": "Clave", "type": "move", "takeaway": "Compte 2-3", "phone_url": "https://zenrinix.example/clave"},
                        {"id": 8, "title": "Bachata", "type": "style"}]}}"""

        @BeforeClass @JvmStatic fun api() = TestApi.start(DATA)
    }
}
