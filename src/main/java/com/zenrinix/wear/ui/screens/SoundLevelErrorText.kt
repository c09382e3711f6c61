/*
 * Shows the meter's error as small text in the theme's error colour, as one item of a scaling lazy
 * list.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.tools.sound.SoundMeterLive

internal class SoundLevelErrorText(
    private val live: State<SoundMeterLive>,
) {
    @Composable
    operator fun invoke(item: ScalingLazyListItemScope) {
        with(item) {
            val error = live.value.errorMessage
            // A null errorMessage falls back to the generic sound_error string resource. Any
            // non-null message is shown exactly as it is held in the live state.
            val msg = error ?: stringResource(R.string.sound_error)
            Text(
                text = msg,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.error,
            )
        }
    }
}
