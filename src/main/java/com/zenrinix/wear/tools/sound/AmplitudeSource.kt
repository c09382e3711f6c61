package com.zenrinix.wear.tools.sound

/**
 * Source of raw amplitude samples. Implemented by [AudioRecordAmplitudeSource] (microphone) and
 * by [SimulatedAmplitudeSource] — keeping the analysis logic decoupled from recording.
 */
interface AmplitudeSource {
    /** Next amplitude read as dBFS (≤ 0, full-scale = 0), or null when no data is available. */
    fun readDbFs(): Double?
}
