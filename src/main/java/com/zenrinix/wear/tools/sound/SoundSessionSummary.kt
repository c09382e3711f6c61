/*
 * Final figures for one finished measuring session, as held in SoundMeterLive.summary.
 */
package com.zenrinix.wear.tools.sound

data class SoundSessionSummary(
    val durationMs: Long,
    val averageDb: Double,
    val peakDb: Double,
    val category: SoundCategory,
)
