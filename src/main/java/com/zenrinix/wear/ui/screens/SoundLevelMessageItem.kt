/*
 * Shows a fixed message as a small, primary-coloured label inside a scaling lazy list. The text is
 * given at construction and stays the same for the life of the instance.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text

private class SoundLevelMessageItem(private val msg: String) {
    @Composable
    operator fun invoke(itemScope: ScalingLazyListItemScope) {
        Text(
            text = msg,
            modifier = Modifier.padding(vertical = 2.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
