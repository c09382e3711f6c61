/*
 * Acts as the cleanup result of a DisposableEffect for the sound meter screen, and uses the shared
 * live state to decide whether the controller needs stopping.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import com.zenrinix.wear.tools.sound.SoundMeterController
import com.zenrinix.wear.tools.sound.SoundMeterLive
import com.zenrinix.wear.tools.sound.SoundMeterUiState

class SoundLevelDisposer(
    private val controller: SoundMeterController,
    private val live: State<SoundMeterLive>,
) : DisposableEffectResult {
    // Stops a running measurement when the screen leaves composition.
    override fun dispose() {
        // stop() is skipped when nothing is measuring, so disposing an idle screen leaves the
        // controller alone.
        if (live.value.ui == SoundMeterUiState.MEASURING) {
            controller.stop()
        }
    }
}
