package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.Composable
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope

internal class SoundLevelGauge(
    private val displayDb: Double,
) {
    @Composable
    operator fun invoke(item: ScalingLazyListItemScope) {
        // Clamped to 0..1: 60 dB gives 0.5, 150 dB fills fully, negatives empty.
        with(item) {
            // Gauge fill as a fraction of a 0..120 dB scale
            SoundGauge(level = (displayDb.coerceIn(0.0, 120.0) / 120.0))
        }
    }
}
