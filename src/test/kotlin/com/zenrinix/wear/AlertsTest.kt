/*
 * Tests the alerts list, the background sync worker, the boot receiver, the notifier and the
 * alerts repository against the stub API loaded with DATA. In DATA, Léa has two unread alerts (ids
 * 1 and 2) and one read alert (id 3), and Max has none. Every test starts from the same state: the
 * stub data is reloaded, androidx.startup initializers run, the notification permission is granted
 * and the last-seen alert id is reset to 0. Because of this reset, read flags, high-water marks
 * and unread counts set by one test never leak into the next. Posted notifications are read back
 * through the Robolectric shadow of the NotificationManager.
 */
package com.zenrinix.wear

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import com.google.common.util.concurrent.Futures
import com.zenrinix.wear.alerts.AlertsBootReceiver
import com.zenrinix.wear.alerts.AlertsNotifier
import com.zenrinix.wear.alerts.AlertsSyncWorker
import com.zenrinix.wear.data.api.AlertDto
import com.zenrinix.wear.data.model.UiState
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 13-14: alerts list and alert notifications, plus the unread/high-water and Empty rules. */
@RunWith(RobolectricTestRunner::class)
class AlertsTest {
    /**
     * The rule is empty because each test launches its own activity, so the rule only waits for
     * and finds nodes on whatever is on screen.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<ZenrinixWearApp>()
    /**
     * This is a getter, so each use takes the shadow of the current notification manager.
     */
    private val nm get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    @Before fun data() {
        // Reloading restores the read flags that an earlier test changed; for example, after Tout
        // marquer comme lu all three alerts are read.
        TestApi.stub.load(DATA)
        // The startup provider runs the app's initializers, so that WorkManager.getInstance works
        // in the sync and boot tests.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // The permission is granted before anything posts, because the sync and notifier tests
        // count posted notifications.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With the mark at 0, both unread alerts (ids 1 and 2) count as new for the sync test.
        runBlocking { app.container.offlineCache.setLastAlertIdSeen(0) }
    }

    @Test fun alertsOpenOneMarksReadAndMarkAll() {
        TestApi.pair(app)
        // The extra opens the alerts list directly, as a tapped notification does in the sync
        // test.
        val scenario = launchMain { putExtra(AlertsNotifier.EXTRA_OPEN_ALERTS, true) }
        rule.waitForText("2 non lue(s)")
        // The bullet marks an unread row. Opening alert 1 shows its linked event 1, Bal du soir.
        rule.onNodeWithText("● Salle changée").performClick()
        rule.waitForText("Bal du soir")
        // Going back to the list shows that opening alert 1 marked it read, so the count drops
        // from 2 to 1.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForText("1 non lue(s)")
        rule.onNodeWithText("Tout marquer comme lu").performClick()
        rule.waitForText("0 non lue(s)")
    }

    @Test fun syncPostsUnreadAlertsAndTapOpensAlerts() {
        TestApi.pair(app)
        val wm = WorkManagerImpl.getInstance(app)
        // The parameters are built by hand from the real WorkManager's executors and worker
        // factory, so doWork runs directly without enqueueing. The two trailing lambdas answer
        // progress and foreground updates with a future that has already completed.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            wm.configuration.executor, Dispatchers.Default, wm.workTaskExecutor, wm.configuration.workerFactory,
            { _, _, _ -> Futures.immediateFuture(null) }, { _, _, _ -> Futures.immediateFuture(null) })
        assertEquals(ListenableWorker.Result.success(), runBlocking { AlertsSyncWorker(app, params).doWork() })
        val posted = nm.allNotifications
        // Only the two unread alerts are posted; read alert 3 (Vieille) is not. The titles are
        // sorted because posting order is not part of the rule.
        assertEquals(listOf("Annulé", "Salle changée"), posted.map { shadowOf(it).contentTitle.toString() }.sorted())
        // The mark rises to 2, not 3, because the read alert 3 does not raise it.
        assertEquals(2L, runBlocking { app.container.offlineCache.getLastAlertIdSeen() })
        // The test launches the saved intent of a posted notification's content intent, which is
        // what a tap would start, and expects it to land on the alerts list.
        ActivityScenario.launch<MainActivity>(shadowOf(posted.first().contentIntent).savedIntent)
        rule.waitForText("2 non lue(s)")
    }

    @Test fun bootSchedulesSyncOnlyWithSession() {
        val wm = WorkManager.getInstance(app)
        // The work counts as scheduled while any unique work named alerts_sync is in a state that
        // is not finished.
        val scheduled = { wm.getWorkInfosForUniqueWork("alerts_sync").get().any { !it.state.isFinished } }
        AlertsBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // Before pairing there is no session, so the receiver must schedule nothing.
        assertFalse(scheduled())
        TestApi.pair(app)
        AlertsBootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // The check is polled for up to five seconds instead of being asserted at once.
        rule.waitUntil(5_000) { scheduled() }
        // The work is cancelled and waited on, so pending work does not outlive this test.
        wm.cancelUniqueWork("alerts_sync").result.get()
    }

    @Test fun notifierPostsOnlyNewUnreadAndRaisesMark() {
        fun a(id: Long, read: Boolean) = AlertDto(id = id, title = "A$id", read = read)
        // Worked case with lastSeenId 4: alert 3 is not above the mark and alert 6 is read, so
        // only 5 and 7 are posted and the returned mark is 7.
        val mark = AlertsNotifier(app).notifyNewUnread(listOf(a(3, false), a(5, false), a(6, true), a(7, false)), lastSeenId = 4)
        assertEquals(7L, mark)
        assertEquals(listOf("A5", "A7"), nm.allNotifications.map { shadowOf(it).contentTitle.toString() }.sorted())
        // When the only alert's id already equals lastSeenId, the mark comes back unchanged as 7.
        assertEquals(7L, AlertsNotifier(app).notifyNewUnread(listOf(a(7, false)), lastSeenId = 7))
    }

    @Test fun alertsEmptyOnlyWithoutItemsAndUnread() = runBlocking {
        TestApi.pair(app)
        val repo = app.container.alertsRepository
        // Page 2 has no items, but two alerts are still unread, so the result stays Success and
        // not Empty.
        val page2 = repo.list(page = 2) as UiState.Success
        assertTrue(page2.data.items.isEmpty() && page2.data.unread == 2)
        // Max has no items and nothing unread, which is the only case that gives Empty.
        TestApi.pair(app, "max")
        assertEquals(UiState.Empty, repo.list())
    }

    @Test fun unreadCountKeepsTheCachedPageForOffline() = runBlocking {
        TestApi.pair(app)
        val repo = app.container.alertsRepository
        // This first list fills the cached page that unreadCount and the offline fallback read.
        repo.list()
        assertEquals(2, repo.unreadCount())
        // After unreadCount, every stub call fails, so list must serve the full cached page of
        // three alerts and not a page replaced by the count call.
        TestApi.stub.failAll = true
        assertEquals(3, (repo.list() as UiState.Success).data.items.size)
    }

    companion object {
        @BeforeClass @JvmStatic fun api() = TestApi.start(DATA)

        const val DATA = """{"users": {"lea": {"id": 1, "name": "Léa"}, "max": {"id": 2, "name": "Max"}},
               "events": [{"id": 1, "title": "Bal du soir", "place": "Salle A", "lat": 48.85, "lng": 2.35, "start_in_hours": 2}],
               "alerts": [{"id": 1, "user": "lea", "title": "Salle changée", "message": "Le bal passe en salle B.", "event_id": 1, "created_in_hours": -2},
                          {"id": 2, "user": "lea", "title": "Annulé", "message": "Stage annulé.", "created_in_hours": -1},
                          {"id": 3, "user": "lea", "title": "Vieille", "read": true, "created_in_hours": -3}]}"""
    }
}
