/*
 * Shows the sound level as a large, bold, centered number in a scaling lazy list, or a dash while
 * the meter is idle.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.tools.sound.SoundMeterLive
import com.zenrinix.wear.tools.sound.SoundMeterUiState

/**
 * displayDb is fixed for each instance while the UI state is read live, so the number shown
 * changes only when a new instance is built with a new value.
 */
internal class SoundLevelDbText(
    private val displayDb: Double,
    private val live: State<SoundMeterLive>,
) {
    @Composable
    operator fun invoke(item: ScalingLazyListItemScope) {
        with(item) {
            // toInt truncates toward zero, so 63.9 shows as "63 dB" and -0.5 as "0 dB".
            val text = if (live.value.ui == SoundMeterUiState.IDLE) {
                "—"
            } else {
                "${displayDb.toInt()} dB"
            }
            Text(
                text = text,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 2.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.displaySmall,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
