/*
 * Robolectric UI tests that drive MainActivity through Compose to the tools hub, then check the
 * sound level meter and the music recognition screens. Every test starts with openTool, which
 * waits for the home screen, scrolls to and taps "Outils", waits for the hub, then taps the tool
 * by its label. Before any test runs, the class-wide setup passes TestApi.start one user and an
 * empty event list. The meter test feeds a constant audio source and grants the microphone by
 * hand, and the music test installs a Shazam watch package and checks which activity the app
 * starts.
 */
package com.zenrinix.wear

import android.Manifest.permission.RECORD_AUDIO
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager.PERMISSION_GRANTED
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

/** Jobs 20 (tools hub), 25 (sound level meter), 26 (music recognition), reached from Home "Outils". */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * onNode expects exactly one scrollable node and fails if there are several. It scrolls that
     * node until a node with the text exists, so a later tap on an off-screen entry can land.
     */
    private fun scrollTo(text: String) = rule.onNode(hasScrollAction()).performScrollToNode(hasText(text))

    /**
     * Each wait has to pass before the next tap, or the tap would look for a node that is not
     * shown yet. The scenario is returned so a test can reach the activity.
     */
    private fun openTool(label: String): ActivityScenario<MainActivity> = launchMain().also {
        rule.waitForText("Tes soirées danse")
        scrollTo("Outils")
        rule.onNodeWithText("Outils").performClick()
        rule.waitForText("Outils de soirée")
        rule.onNodeWithText(label).performClick()
    }

    @Test fun toolsHubOpensSoundAndMusic() {
        openTool("Niveau sonore")
        rule.waitForText("Mesure indicative, non certifiée")
        scrollTo("Retour")
        rule.onNodeWithText("Retour").performClick()
        rule.waitForText("Outils de soirée")
        rule.onNodeWithText("Quel morceau ?").performClick()
        rule.waitForText("Identifie le morceau qui passe")
    }

    @Test fun soundMeterAsksForMicThenMeasuresAndStopsWithSummary() {
        // Every read fills the whole requested span with one constant sample and reports all of it
        // as read. Each measured window then has the same level, so the display settles on one
        // fixed value.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(a: ShortArray, offset: Int, size: Int, blocking: Boolean): Int {
                a.fill(3277, offset, offset + size) // RMS 0.1 of full scale: -20 dBFS, 70 dB
                return size
            }
        })
        val scenario = openTool("Niveau sonore")
        rule.waitForText("Le micro est nécessaire pour mesurer")
        rule.onNodeWithText("Autoriser le micro").performClick()
        // Robolectric does not grant permissions by itself. The test checks that only RECORD_AUDIO
        // was asked for, grants it on the shadow application, then hands the result to the
        // activity as the system dialog would.
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            assertArrayEquals(arrayOf(RECORD_AUDIO), request.requestedPermissions)
            shadowOf(app).grantPermissions(RECORD_AUDIO)
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PERMISSION_GRANTED))
        }
        rule.waitForText("Mesurer")
        rule.onNodeWithText("Mesurer").performClick()
        rule.waitForText("70.0 dB")
        // The live reading and the running label must both show before stopping, and the same 70.0
        // dB must remain in the summary afterwards.
        rule.onNodeWithText("Mesure en cours…").assertExists()
        rule.onNodeWithText("Arrêter").performClick()
        rule.waitForText("Mesure terminée")
        rule.onNodeWithText("70.0 dB").assertExists()
    }

    @Test fun musicRecognitionOpensShazamOnTheWatch() {
        val shazam = ComponentName("com.shazam.android.wear", "com.shazam.Main")
        // Installs the package and gives it an activity with a MAIN/LAUNCHER filter. The screen
        // then finds Shazam ("Service : Shazam"), and a launch can resolve to that component.
        shadowOf(app.packageManager).apply {
            installPackage(PackageInfo().apply { packageName = shazam.packageName })
            addActivityIfNotPresent(shazam)
            addIntentFilterForActivity(shazam, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        openTool("Quel morceau ?")
        rule.waitForText("Service : Shazam")
        rule.onNodeWithText("Reconnaître").performClick()
        rule.waitForText("Ouverture de Shazam", substring = true)
        // nextStartedActivity takes the first intent recorded on the shadow application, so this
        // checks that the tap launched exactly that component.
        assertEquals(shazam, shadowOf(app).nextStartedActivity.component)
    }

    companion object {
        /**
         * Runs once for the class, before any test launches the activity. The data holds a single
         * user keyed "lea" and no events.
         */
        @BeforeClass @JvmStatic fun api() = TestApi.start("""{"users": {"lea": {"id": 1, "name": "Léa"}}, "events": []}""")
    }
}
