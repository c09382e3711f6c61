/*
 * Launches MainActivity with and without intent extras and checks the first screen shown. With no
 * extra it is Home with its next event. EXTRA_OPEN_ALERTS set to true opens the alerts list, and
 * an eventId Long extra opens that event's screen.
 */
package com.zenrinix.wear

import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.zenrinix.wear.alerts.AlertsNotifier
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: the launcher opens Home; the `open_alerts` and `eventId` extras open Alerts and an event. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun launcherOpensHomeWithNextEvent() {
        launchMain()
        rule.waitForText("Tes soirées danse")
        rule.waitForText("Bal du soir")
    }

    @Test fun openAlertsExtraOpensAlerts() {
        // Pairs before launch, so the alerts screen loads as the paired user lea.
        TestApi.pair(ApplicationProvider.getApplicationContext())
        launchMain { putExtra(AlertsNotifier.EXTRA_OPEN_ALERTS, true) }
        rule.waitForText("Salle changée", substring = true)
    }

    @Test fun eventIdExtraOpensThatEvent() {
        // The extra is put as a Long (2L). Stage tango is event 2, 30 hours out, so it is not
        // Home's next event, and seeing its title shows that the event screen opened.
        launchMain { putExtra("eventId", 2L) }
        rule.waitForText("Stage tango")
    }

    companion object {
        @BeforeClass @JvmStatic fun api() = TestApi.start(
            """{"users": {"lea": {"id": 1, "name": "Léa"}},
               "events": [{"id": 1, "title": "Bal du soir", "place": "Salle A", "lat": 48.85, "lng": 2.35, "start_in_hours": 2},
                          {"id": 2, "title": "Stage tango", "place": "Salle B", "lat": 48.86, "lng": 2.34, "start_in_hours": 30}],
               "alerts": [{"id": 1, "title": "Salle changée", "message": "Le bal passe en salle B.", "event_id": 1, "created_in_hours": -1}]}""",
        )
    }
}
