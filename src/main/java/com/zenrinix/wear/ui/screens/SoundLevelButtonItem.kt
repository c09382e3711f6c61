/*
 * Renders a full-width toggle button for the sound meter, choosing its action from the measurement
 * state held in the shared live state. While measuring, a tap stops the controller. In any other
 * state, a tap first checks the microphone permission and then either requests it through the
 * supplied launcher or starts the controller. The composable reads live.value, so the button
 * switches between its two forms whenever that state changes.
 */
package com.zenrinix.wear.ui.screens

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.core.content.ContextCompat
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.tools.sound.SoundMeterController
import com.zenrinix.wear.tools.sound.SoundMeterLive
import com.zenrinix.wear.tools.sound.SoundMeterUiState

private class SoundLevelButtonItem(
    private val controller: SoundMeterController,
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val live: State<SoundMeterLive>,
) {
    @Composable
    operator fun invoke(itemScope: ScalingLazyListItemScope) {
        // Every state other than MEASURING falls through to the start branch below.
        when (live.value.ui) {
            SoundMeterUiState.MEASURING ->
                FilledTonalButton(onClick = { controller.stop() }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.sound_stop))
                }

            else ->
                FilledTonalButton(
                    onClick = {
                        val ok = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                            PackageManager.PERMISSION_GRANTED
                        if (!ok) {
                            // This tap only makes the permission request. controller.start() is
                            // reached once a later tap finds the permission already granted,
                            // unless the launcher's result callback starts it.
                            permissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                        } else {
                            controller.start()
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(stringResource(R.string.sound_start))
                }
        }
    }
}
