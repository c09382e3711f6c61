/*
 * Renders a full-width button in a scaling lazy list that calls prepareIdle on the shared
 * controller when tapped. Its label comes from the sound_restart string resource. The button reads
 * no meter state itself, so what the tap changes depends entirely on the controller.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.tools.sound.SoundMeterController

internal class SoundLevelPrepareButton(
    private val controller: SoundMeterController,
) {
    @Composable
    operator fun invoke(item: ScalingLazyListItemScope) {
        with(item) {
            FilledTonalButton(
                onClick = { controller.prepareIdle() },
                modifier = Modifier.fillMaxWidth(),
            ) { prepareSoundMeterLabel() }
        }
    }
}

@Composable
private fun prepareSoundMeterLabel() = Text(stringResource(R.string.sound_restart))
