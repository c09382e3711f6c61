package com.zenrinix.wear.tools.sound

import kotlin.math.log10
import kotlin.math.sqrt

/**
 * Pure, testable sound measurement engine. Fed raw microphone amplitude samples it maintains:
 *  - an instantaneous level (moving average over the last [windowSize] readings),
 *  - the session peak,
 *  - the session average.
 *
 * All values are in estimated dB(A) after [calibration]. No DSP / spectral analysis: timbre
 * (voice vs music vs nature) is out of scope, only loudness is produced.
 */
class SoundLevelAnalyzer(
    private val calibration: SoundCalibration = SoundCalibration(),
    private val windowSize: Int = 20
) {
    /**
     * Holds at most windowSize calibrated values, and the oldest is dropped first.
     */
    private val window = ArrayDeque<Double>()
    private var peak = 0.0
    private var sum = 0.0
    private var count = 0L

    /** Resets all measurement state (call when a new session starts). */
    fun reset() {
        window.clear(); peak = 0.0; sum = 0.0; count = 0
    }

    /**
     * Converts a block of PCM 16-bit mono samples to dBFS using the RMS of the block.
     * Returns -120 dBFS for an empty or silent block (avoids -Infinity/NaN).
     */
    fun pcm16ToDbFs(samples: ShortArray, length: Int = samples.size): Double {
        if (length <= 0) return -120.0
        var acc = 0.0
        // A length larger than the array is clamped so the loop cannot read out of bounds.
        val n = length.coerceAtMost(samples.size)
        for (i in 0 until n) {
            // Scales each sample to about [-1, 1]. Short.MIN_VALUE lands slightly below -1.
            val v = samples[i] / Short.MAX_VALUE.toDouble()
            acc += v * v
        }
        val rms = sqrt(acc / n)
        // Floor for silence, since log10(0) would be -Infinity.
        if (rms <= 1e-9) return -120.0
        // Example: an rms of 0.1 gives -20 dBFS, which the default 90 dB offset turns into 70 dB.
        return 20.0 * log10(rms)
    }

    /**
     * Ingests one amplitude reading expressed in dBFS (≤ 0, full-scale = 0) and returns the
     * calibrated sample for it. See [pcm16ToDbFs] to derive dBFS from raw PCM.
     */
    fun ingestDbFs(dbFs: Double): SoundSample {
        val db = calibration.estimatedDb(dbFs)
        window.addLast(db)
        while (window.size > windowSize) window.removeFirst()
        if (db > peak) peak = db
        sum += db
        count++
        return SoundSample(db)
    }

    /** Instantaneous (moving-average) level in estimated dB(A). 0 when no sample yet. */
    fun instantaneousAverage(): Double =
        if (window.isEmpty()) 0.0 else window.average()

    /** Peak level of the session in estimated dB(A). 0 when no sample yet. */
    fun peakDb(): Double = peak

    /** Overall average of the session in estimated dB(A). 0 when no sample yet. */
    fun sessionAverage(): Double =
        if (count == 0L) 0.0 else sum / count

    /** Qualitative category of the given (or instantaneous) level. */
    fun classify(db: Double = instantaneousAverage()): SoundCategory = when {
        // The bands are half-open: exactly 55.0 is MODERATE and exactly 85.0 is VERY_HIGH.
        db < SoundLevelThresholds.CALM_MAX -> SoundCategory.CALM
        db < SoundLevelThresholds.MODERATE_MAX -> SoundCategory.MODERATE
        db < SoundLevelThresholds.HIGH_MAX -> SoundCategory.HIGH
        else -> SoundCategory.VERY_HIGH
    }

    /** Summary of everything measured so far. */
    fun summary(durationMs: Long): SoundSessionSummary {
        // The category reflects the session average, not the peak or the current window.
        val avg = sessionAverage()
        return SoundSessionSummary(
            durationMs, avg, peak, classify(avg)
        )
    }
}

/** Duration formatted as m:ss. */
fun formatDurationMs(ms: Long): String {
    // A negative duration shows as 0:00. Minutes never roll over into hours, so 3725000 ms gives
    // "62:05".
    val totalSec = (ms / 1000).coerceAtLeast(0)
    val m = totalSec / 60
    val s = totalSec % 60
    return "%d:%02d".format(m, s)
}

/** Human label for a category. */
fun categoryLabel(category: SoundCategory): String = when (category) {
    SoundCategory.CALM -> "Calme"
    SoundCategory.MODERATE -> "Modéré"
    SoundCategory.HIGH -> "Élevé"
    SoundCategory.VERY_HIGH -> "Très élevé"
}
