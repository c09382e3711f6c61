package com.zenrinix.wear.tools.sound

/**
 * Approximate calibration from raw digital amplitude (dBFS, ≤ 0) to an estimated dB(A).
 *
 * The Wear OS microphone gives a *relative* level in dBFS (0 = digital saturation). There is no
 * absolute acoustic reference without an external measuring instrument, so the displayed value is
 * an *estimation*. [offsetDb] maps digital silence (≈ -90 dBFS) to ≈ 0 dB.
 */
data class SoundCalibration(
    val offsetDb: Double = 90.0
) {
    /** Estimated dB(A) for a digital amplitude expressed in dBFS. */
    fun estimatedDb(dbFs: Double): Double = (dbFs + offsetDb).coerceIn(0.0, 140.0)
}
