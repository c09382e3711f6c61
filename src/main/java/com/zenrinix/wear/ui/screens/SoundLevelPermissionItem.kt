/*
 * Offers a full-width button, as an item of a scaling lazy list, that asks for microphone access.
 * Tapping it hands RECORD_AUDIO to the launcher supplied by the caller. The Boolean grant result
 * goes to whatever callback that launcher was registered with, not to this class.
 */
package com.zenrinix.wear.ui.screens

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R

internal class SoundLevelPermissionItem(
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    @Composable
    operator fun invoke(item: ScalingLazyListItemScope) {
        with(item) {
            FilledTonalButton(
                onClick = { permissionLauncher.launch(Manifest.permission.RECORD_AUDIO) },
                modifier = Modifier.fillMaxWidth(),
            ) { grantSoundPermissionLabel() }
        }
    }
}

@Composable
private fun grantSoundPermissionLabel() = Text(stringResource(R.string.sound_grant_mic))
