/*
 * Renders a full-width back button as one item of a scaling lazy list on the sound level screen.
 * On click it reads the live meter state as it is at that moment, stops the controller if a
 * measurement is running, and then calls onBack, so leaving never skips the stop.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.tools.sound.SoundMeterController
import com.zenrinix.wear.tools.sound.SoundMeterLive
import com.zenrinix.wear.tools.sound.SoundMeterUiState

/**
 * The live state is read only inside the click lambda, not during composition, so the check uses
 * the value at tap time.
 */
internal class SoundLevelBackButton(
    private val live: State<SoundMeterLive>,
    private val controller: SoundMeterController,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke(item: ScalingLazyListItemScope) {
        with(item) {
            FilledTonalButton(
                onClick = {
                    // Stop an ongoing measurement before leaving the screen
                    if (live.value.ui == SoundMeterUiState.MEASURING) controller.stop()
                    onBack()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp),
            ) { backToToolsLabel() }
        }
    }
}

/**
 * The label is resolved from the action_back string resource during composition.
 */
@Composable
private fun backToToolsLabel() = Text(stringResource(R.string.action_back))
