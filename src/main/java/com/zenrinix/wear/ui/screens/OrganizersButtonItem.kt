/*
 * Draws a full-width tonal button labelled with the discover_organizers string, and a tap forwards
 * straight to onOpenOrganizers. The index is unused, so the item does not depend on its place in
 * the list.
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

internal class OrganizersButtonItem(private val onOpenOrganizers: () -> Unit) : ListItem {
    @Composable
    override fun ScalingLazyListItemScope.Item(index: Int) {
        // The width fill and the 2dp of vertical padding give this button the same spacing as the
        // djs and locations buttons.
        FilledTonalButton(
            onClick = onOpenOrganizers,
            modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        ) {
            // The onSurface colour is applied explicitly, so the label does not take the button's
            // default content colour.
            Text(
                text = stringResource(R.string.discover_organizers),
                style = MaterialTheme.typography.labelLarge,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }
}
