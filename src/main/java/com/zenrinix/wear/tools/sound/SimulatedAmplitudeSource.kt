package com.zenrinix.wear.tools.sound

/** Simulated source fed from a sequence of dBFS values (no Android audio dependency). */
class SimulatedAmplitudeSource(private val levelsDbFs: Iterator<Double>) : AmplitudeSource {

    /**
     * Returns null once the iterator is exhausted, as a microphone with no data does.
     */
    override fun readDbFs(): Double? = if (levelsDbFs.hasNext()) levelsDbFs.next() else null
}
