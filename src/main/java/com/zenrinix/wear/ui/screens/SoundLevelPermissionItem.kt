package com.zenrinix.wear.ui.screens

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.FilledTonalButton

internal class SoundLevelPermissionItem(
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
) {
    @Composable
    operator fun invoke(item: ScalingLazyListItemScope) {
        with(item) {
            // Asks only for RECORD_AUDIO. The Boolean result goes to whoever registered the
            // launcher, so this item never learns whether access was granted.
            FilledTonalButton(
                onClick = { permissionLauncher.launch(Manifest.permission.RECORD_AUDIO) },
                modifier = Modifier.fillMaxWidth(),
            ) { grantSoundPermissionLabel() }
        }
    }
}
