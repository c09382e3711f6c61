/*
 * Draws a full-width tonal button labelled with the discover_locations string, and tapping it only
 * invokes onOpenLocations. The index is ignored, so the item renders identically at any position.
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
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R

internal class LocationsButtonItem(private val onOpenLocations: () -> Unit) : ListItem {
    @Composable
    override fun ScalingLazyListItemScope.Item(index: Int) {
        // Full width plus 2dp of vertical padding matches the other discover buttons, keeping the
        // gaps between stacked items even.
        FilledTonalButton(
            onClick = onOpenLocations,
            modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        ) {
            // The label uses the labelLarge typography and is coloured onSurface, overriding the
            // button's own content colour.
            Text(
                text = stringResource(R.string.discover_locations),
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}
