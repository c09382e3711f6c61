/*
 * Provides a full-width tonal entry in a scaling lazy list that runs the supplied music callback
 * when tapped. It holds no state and leaves navigation to the caller.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R

private class ToolsHubMusicItem(
    private val onOpenMusic: () -> Unit,
) {
    @Composable
    operator fun invoke(itemScope: ScalingLazyListItemScope) {
        // The callback is handed straight to onClick, so each tap calls it once with no extra
        // check.
        FilledTonalButton(
            onClick = onOpenMusic,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 2.dp),
        ) {
            Text(stringResource(R.string.tools_music))
        }
    }
}
