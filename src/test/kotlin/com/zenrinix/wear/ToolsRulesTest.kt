/*
 * Unit-checks the sound meter and music recognition rules. These cover SoundLevelAnalyzer's dBFS,
 * averaging and categories, and SoundCalibration's offset and clamp. They also cover
 * SoundMeterController's sustained-level alert and session end, and MusicRecognitionCoordinator's
 * provider choice and fallback. The controller test scripts an AmplitudeSource that moves
 * Robolectric's clock on by a minute per reading, so an hour-long session runs in test time.
 */
package com.zenrinix.wear

import android.Manifest.permission.RECORD_AUDIO
import android.app.Application
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import com.zenrinix.wear.tools.music.MusicRecognitionCoordinator
import com.zenrinix.wear.tools.music.MusicRecognitionOutcome
import com.zenrinix.wear.tools.sound.AmplitudeSource
import com.zenrinix.wear.tools.sound.SoundCalibration
import com.zenrinix.wear.tools.sound.SoundCategory
import com.zenrinix.wear.tools.sound.SoundLevelAnalyzer
import com.zenrinix.wear.tools.sound.SoundMeterController
import com.zenrinix.wear.tools.sound.SoundMeterUiState
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock

/** Rules of jobs 25 and 26: dBFS, calibration, categories, 15-minute alert window, provider choice and fallback. */
@RunWith(RobolectricTestRunner::class)
class ToolsRulesTest {
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Test fun pcmRmsGivesDbFs() {
        val a = SoundLevelAnalyzer()
        // Full-scale samples give an RMS of Short.MAX_VALUE, which is 0 dBFS. ±3277 is about a
        // tenth of full scale, and 20·log10(0.1) = -20. Silence and an empty buffer both give the
        // -120 floor instead of negative infinity.
        assertEquals(0.0, a.pcm16ToDbFs(ShortArray(64) { Short.MAX_VALUE }), 0.01)
        assertEquals(-20.0, a.pcm16ToDbFs(ShortArray(64) { if (it % 2 == 0) 3277 else -3277 }), 0.01)
        assertEquals(-120.0, a.pcm16ToDbFs(ShortArray(64)), 0.0)
        assertEquals(-120.0, a.pcm16ToDbFs(ShortArray(0)), 0.0)
    }

    @Test fun calibrationOffsetsAndClamps() {
        // Default calibration maps -20 dBFS to 70 dB, a +90 offset. -120 + 90 = -30 is raised to
        // 0, and 0 + 200 is cut to 140, so estimates stay between 0 and 140.
        assertEquals(70.0, SoundCalibration().estimatedDb(-20.0), 0.0)
        assertEquals(0.0, SoundCalibration().estimatedDb(-120.0), 0.0)
        assertEquals(140.0, SoundCalibration(offsetDb = 200.0).estimatedDb(0.0), 0.0)
    }

    @Test fun categoriesAndSessionFigures() {
        val a = SoundLevelAnalyzer(windowSize = 2)
        assertEquals(
            listOf(SoundCategory.CALM, SoundCategory.MODERATE, SoundCategory.HIGH, SoundCategory.VERY_HIGH),
            listOf(54.9, 55.0, 70.0, 85.0).map { a.classify(it) },
        )
        listOf(-50.0, -20.0, -10.0).forEach { a.ingestDbFs(it) } // 40, 70, 80 dB
        // With windowSize 2 only the last two readings count: (70 + 80) / 2 = 75. The peak and the
        // session average cover all three readings, and 63.3 sits between 55 and 70.
        assertEquals(75.0, a.instantaneousAverage(), 1e-9)
        assertEquals(80.0, a.peakDb(), 0.0)
        assertEquals(SoundCategory.MODERATE, a.summary(1_000).category) // session average 63.3
    }

    @Test fun highLevelAlertAfter15UnbrokenMinutesThenSessionEndsWithSummary() = runTest {
        shadowOf(app).grantPermissions(RECORD_AUDIO)
        // One reading a minute: 10 min at 86 dB, one at 30 dB (window restarts), then 86 dB.
        val levels = ArrayDeque(List(10) { -4.0 } + -60.0 + List(20) { -4.0 })
        // Records, before each reading, whether the alert is already in the state, so the index of
        // the first true shows when it appeared.
        val alertShown = mutableListOf<Boolean>()
        // lateinit lets the source built inside the constructor call read the controller's own
        // state.
        lateinit var meter: SoundMeterController
        // windowSize 1 makes each reading the current average on its own.
        meter = SoundMeterController(app, this, SoundLevelAnalyzer(windowSize = 1)) {
            object : AmplitudeSource {
                override fun readDbFs(): Double? {
                    alertShown += meter.state.value.alertMessage != null
                    // Each read moves Robolectric's clock on by one minute, so every reading
                    // stands for a minute of session time.
                    ShadowSystemClock.advanceBy(Duration.ofMinutes(1))
                    return levels.removeFirstOrNull()
                }
            }
        }
        meter.start()
        val end = meter.state.first { it.ui == SoundMeterUiState.STOPPED } // one-hour cap reached
        assertEquals(27, alertShown.indexOf(true)) // shown after reading 27: 15 min after reading 12
        // -4 dBFS plus the default +90 offset gives the 86 dB peak.
        assertEquals(86.0, end.summary!!.peakDb, 1e-9)
    }

    @Test fun shazamOnTheWatchIsPreferredAndFallsBackToPhone() {
        val coordinator = MusicRecognitionCoordinator()
        // With nothing installed, the phone fallback is chosen.
        assertEquals("phone_fallback", coordinator.selectProvider(app).id)
        // Installed without a launch intent: chosen, but it cannot open, so the phone takes over.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.shazam.android" })
        assertEquals("shazam_external", coordinator.selectProvider(app).id)
        val outcome = coordinator.recognize(app) as MusicRecognitionOutcome.Launched
        assertEquals("phone_fallback", outcome.providerId)
        // The fallback opens a market details URI for the package. The next call returning null
        // shows that only one activity was started.
        assertEquals("market://details?id=com.shazam.android", shadowOf(app).nextStartedActivity.dataString)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
