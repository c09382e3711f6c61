/*
 * Displays one line of measurement statistics from the shared live state: the average level, the
 * peak level and the elapsed time, all filled into a string resource. Reading live.value
 * recomposes the line whenever the readings change.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.tools.sound.SoundMeterLive
import com.zenrinix.wear.tools.sound.formatDurationMs

private class SoundLevelStatsItem(private val live: State<SoundMeterLive>) {
    @Composable
    operator fun invoke(itemScope: ScalingLazyListItemScope) {
        // toInt() drops any fraction toward zero, so an average of 63.9 dB shows as 63. durationMs
        // passes through formatDurationMs before it becomes a format argument.
        Text(
            text = stringResource(
                R.string.sound_stats,
                live.value.averageDb.toInt(),
                live.value.peakDb.toInt(),
                formatDurationMs(live.value.durationMs),
            ),
            modifier = Modifier.padding(vertical = 4.dp),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
