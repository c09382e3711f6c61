/*
 * One estimated decibel reading, stamped with the current wall-clock time unless a timestamp is
 * passed.
 */
package com.zenrinix.wear.tools.sound

data class SoundSample(
    val estimatedDb: Double,
    val timestampMs: Long = System.currentTimeMillis(),
)
