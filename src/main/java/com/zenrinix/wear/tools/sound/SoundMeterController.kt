/*
 * Runs a microphone sound-level session on a coroutine and publishes each reading as a
 * SoundMeterLive value through a StateFlow. start launches a loop that takes a shared mutex,
 * builds an amplitude source, samples dBFS every SAMPLE_PERIOD_MS, feeds it to the analyzer and
 * emits live values with a possible alert. stop cancels that job, releases the source and
 * publishes a summary. A job stopped earlier is joined before the next one tries the mutex, so its
 * finally has released the microphone first.
 */
package com.zenrinix.wear.tools.sound

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import androidx.core.content.ContextCompat
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The analyzer is kept across sessions and reset at each start; a source built by amplitudeFactory
 * is started and stopped here only when it is an AudioRecordAmplitudeSource.
 */
class SoundMeterController(
    private val context: Context,
    private val scope: CoroutineScope,
    private val analyzer: SoundLevelAnalyzer = SoundLevelAnalyzer(),
    private val amplitudeFactory: () -> AmplitudeSource = { AudioRecordAmplitudeSource(analyzer) },
) {
    private val _state = MutableStateFlow(SoundMeterLive())
    val state: StateFlow<SoundMeterLive> = _state.asStateFlow()

    private var source: AmplitudeSource? = null
    private var job: Job? = null
    private var stoppedJob: Job? = null // a stopped session's job, until its finally has released the microphone
    private var startedAtElapsed: Long = 0L
    private var lastAlertElapsed: Long = -SoundLevelThresholds.ALERT_COOLDOWN_MS // no alert yet: the first one is not held back
    // Time at which the average first reached ALERT_DB in the current loud stretch, or null while
    // it is below.
    private var highSinceElapsed: Long? = null

    fun hasMicPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED

    fun deviceInfo(): Map<String, String> = mapOf(
        "manufacturer" to Build.MANUFACTURER,
        "model" to Build.MODEL,
        "android" to Build.VERSION.RELEASE,
        "sdk" to Build.VERSION.SDK_INT.toString(),
    )

    // Keeps the last session's summary when moving to IDLE and leaves a running measurement as it
    // is.
    fun prepareIdle() {
        if (!hasMicPermission()) {
            _state.value = SoundMeterLive(ui = SoundMeterUiState.NEED_PERMISSION)
            return
        }
        if (_state.value.ui != SoundMeterUiState.MEASURING) {
            _state.value = SoundMeterLive(
                ui = SoundMeterUiState.IDLE,
                summary = _state.value.summary,
            )
        }
    }

    fun start() {
        if (!hasMicPermission()) {
            _state.value = SoundMeterLive(ui = SoundMeterUiState.NEED_PERMISSION)
            return
        }
        // A second start while a session runs does nothing.
        if (job?.isActive == true) return

        job = scope.launch {
            stoppedJob?.join()
            // tryLock does not wait: if another tool holds the microphone lock, the state becomes
            // ERROR and the job ends before the try, so nothing is unlocked.
            if (!MicExclusiveLock.mutex.tryLock()) {
                _state.value = SoundMeterLive(
                    ui = SoundMeterUiState.ERROR,
                    errorMessage = "Le microphone est utilisé par un autre outil.",
                )
                return@launch
            }
            try {
                analyzer.reset()
                highSinceElapsed = null
                val src = amplitudeFactory()
                source = src
                // Returning here still runs the finally, which releases the lock taken above.
                if (src is AudioRecordAmplitudeSource && !src.start()) {
                    _state.value = SoundMeterLive(
                        ui = SoundMeterUiState.ERROR,
                        errorMessage = "Microphone indisponible.",
                    )
                    return@launch
                }

                startedAtElapsed = SystemClock.elapsedRealtime()
                _state.value = SoundMeterLive(ui = SoundMeterUiState.MEASURING)

                // The loop ends on cancellation or when the session reaches MAX_SESSION_MS.
                while (isActive) {
                    val elapsed = SystemClock.elapsedRealtime() - startedAtElapsed
                    if (elapsed >= MAX_SESSION_MS) break

                    // A null reading skips that tick's update but still waits the sample period.
                    val db = withContext(Dispatchers.Default) { src.readDbFs() }
                    if (db != null) {
                        val sample = analyzer.ingestDbFs(db)
                        val avg = analyzer.instantaneousAverage()
                        val peak = analyzer.peakDb()
                        val category = analyzer.classify(avg)
                        val alert = maybeAlert(avg, elapsed)
                        _state.value = SoundMeterLive(
                            ui = SoundMeterUiState.MEASURING,
                            instantaneousDb = sample.estimatedDb,
                            averageDb = avg,
                            peakDb = peak,
                            durationMs = elapsed,
                            category = category,
                            alertMessage = alert,
                        )
                    }
                    // At 200 ms per tick this gives about five readings per second.
                    delay(SAMPLE_PERIOD_MS)
                }

                // Only a session that ended by its time limit is still MEASURING here; after
                // stop() the state is already STOPPED.
                if (_state.value.ui == SoundMeterUiState.MEASURING) {
                    val stoppedAt = SystemClock.elapsedRealtime()
                    val duration = stoppedAt - startedAtElapsed
                    val summary = analyzer.summary(duration)
                    _state.value = SoundMeterLive(
                        ui = SoundMeterUiState.STOPPED,
                        instantaneousDb = summary.averageDb,
                        averageDb = summary.averageDb,
                        peakDb = summary.peakDb,
                        durationMs = summary.durationMs,
                        category = summary.category,
                        summary = summary,
                    )
                }
            } catch (t: Throwable) {
                // A cancelled job (stop()) must keep the STOPPED state set by stop().
                if (t is CancellationException) throw t
                _state.value = SoundMeterLive(
                    ui = SoundMeterUiState.ERROR,
                    errorMessage = t.message ?: "Erreur de mesure",
                )
            } finally {
                (source as? AudioRecordAmplitudeSource)?.stop()
                source = null
                // Frees the shared lock on every exit from the try, normal, failed or cancelled,
                // so other tools can use the microphone.
                if (MicExclusiveLock.mutex.isLocked) {
                    MicExclusiveLock.mutex.unlock()
                }
            }
        }
    }

    // All other fields of the current state are kept.
    fun clearError() { _state.value = _state.value.copy(errorMessage = null) }

    fun stop() {
        // startedAtElapsed stays 0 until a session has started, so the summary duration is then 0.
        val elapsed = if (startedAtElapsed > 0L) SystemClock.elapsedRealtime() - startedAtElapsed else 0L
        // Kept so the next start can join this job until its cleanup is done.
        job?.let { stoppedJob = it }
        job?.cancel()
        job = null
        (source as? AudioRecordAmplitudeSource)?.stop()
        source = null
        // Built from the samples the analyzer still holds, which are cleared only by the next
        // start.
        val summary = analyzer.summary(elapsed)
        _state.value = SoundMeterLive(
            ui = SoundMeterUiState.STOPPED,
            instantaneousDb = summary.averageDb,
            averageDb = summary.averageDb,
            peakDb = summary.peakDb,
            durationMs = summary.durationMs,
            category = summary.category,
            summary = summary,
        )
    }

    // Example: the first tick at or above ALERT_DB sets highSinceElapsed to now, so the gap is 0;
    // once the level has stayed high for ALERT_DURATION_MS and ALERT_COOLDOWN_MS has passed since
    // the last alert, a new message is returned and its time recorded.
    private fun maybeAlert(avg: Double, elapsed: Long): String? {
        val now = SystemClock.elapsedRealtime()
        if (avg >= SoundLevelThresholds.ALERT_DB) {
            if (highSinceElapsed == null) highSinceElapsed = now
            if (now - (highSinceElapsed ?: now) >= SoundLevelThresholds.ALERT_DURATION_MS) {
                if (now - lastAlertElapsed >= SoundLevelThresholds.ALERT_COOLDOWN_MS) {
                    lastAlertElapsed = now
                    return "Niveau sonore élevé depuis 15 min. Pensez à faire une pause ou à vous éloigner des enceintes."
                }
            }
        } else {
            // Any tick below ALERT_DB restarts the loud stretch from zero.
            highSinceElapsed = null
        }
        // Otherwise the message already shown is carried into the next live state, even after the
        // level drops.
        return _state.value.alertMessage
    }
}

/**
 * Session length cap in milliseconds, one hour.
 */
const val MAX_SESSION_MS = 3600000L
/**
 * Pause between two readings in milliseconds.
 */
const val SAMPLE_PERIOD_MS = 200L
