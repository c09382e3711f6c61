/*
 * An immutable snapshot of what the sound meter screen shows; its defaults describe an idle meter
 * with zero levels, calm category and no summary or messages.
 */
package com.zenrinix.wear.tools.sound

data class SoundMeterLive(
    val ui: SoundMeterUiState = SoundMeterUiState.IDLE,
    val instantaneousDb: Double = 0.0,
    val averageDb: Double = 0.0,
    val peakDb: Double = 0.0,
    val durationMs: Long = 0L,
    val category: SoundCategory = SoundCategory.CALM,
    val summary: SoundSessionSummary? = null,
    val errorMessage: String? = null,
    val alertMessage: String? = null,
)
