/*
 * Reads the launch extras and the app's shared container, then sets WearApp as the content.
 */
package com.zenrinix.wear

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.zenrinix.wear.alerts.AlertsNotifier

/** Launcher: shows [WearApp]; the extras `eventId` and `open_alerts` pick the first screen. */
class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = (application as ZenrinixWearApp).container
        // A missing extra gives -1, and zero and negative ids also become null, so only a positive
        // id reaches WearApp.
        val eventId = intent.getLongExtra("eventId", -1L).takeIf { it > 0 }
        val openAlerts = intent.getBooleanExtra(AlertsNotifier.EXTRA_OPEN_ALERTS, false)
        setContent { WearApp(container, initialEventId = eventId, openAlerts = openAlerts) }
    }
}
