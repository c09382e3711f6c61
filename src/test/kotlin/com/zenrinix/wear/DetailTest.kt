/*
 * Tests event detail opened through the eventId extra, using two stub events. Event 1 started an
 * hour ago and so is live; event 2 starts in 30 hours at 48.86, 2.34. The favourite toggle is
 * checked in the stub's request log, directions through the next activity started on the
 * Robolectric shadow, and the live page through its button text.
 */
package com.zenrinix.wear

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 10: event detail with favourite on/off, directions and the live page of a live event. */
@RunWith(RobolectricTestRunner::class)
class DetailTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<ZenrinixWearApp>()

    /**
     * The first scrollable node is scrolled to the label, because items that are off screen may
     * not be composed yet.
     */
    private fun click(label: String) {
        rule.waitForText(label)
        rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(label))
        rule.onAllNodesWithText(label).onFirst().performClick()
    }

    @Test fun favouriteOnThenOff() {
        TestApi.pair(app)
        launchMain { putExtra("eventId", 2L) }
        rule.waitForText("Stage tango")
        click("Ajouter aux favoris")
        click("Retirer des favoris")
        rule.waitForText("Ajouter aux favoris")
        // Turning the favourite on and then off must reach the stub as a POST and then a DELETE on
        // favorites/2.
        assertTrue(TestApi.stub.requests.containsAll(listOf("POST favorites/2", "DELETE favorites/2")))
    }

    @Test fun directionsOpenTheMap() {
        launchMain { putExtra("eventId", 2L) }
        click("Itinéraire")
        rule.waitForText("destination=48.86,2.34", substring = true)
        // The destination is the event's latitude and longitude joined by a comma, exactly as in
        // the data: 48.86,2.34.
        assertEquals("https://www.google.com/maps/dir/?api=1&destination=48.86,2.34",
            shadowOf(app).nextStartedActivity.dataString)
    }

    @Test fun liveEventOpensItsLivePage() {
        TestApi.pair(app)
        launchMain { putExtra("eventId", 1L) }
        click("Voir le direct")
        // Je suis là appears only on the live page of the event that is in progress.
        rule.waitForText("Je suis là")
    }

    companion object {
        @BeforeClass @JvmStatic fun api() = TestApi.start(
            """{"users": {"lea": {"id": 1, "name": "Léa"}},
               "events": [{"id": 1, "title": "Bal en cours", "place": "Salle A", "lat": 48.85, "lng": 2.35, "start_in_hours": -1},
                          {"id": 2, "title": "Stage tango", "place": "Salle B", "lat": 48.86, "lng": 2.34, "start_in_hours": 30}]}""",
        )
    }
}
