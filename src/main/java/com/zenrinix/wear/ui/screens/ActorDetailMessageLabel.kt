/*
 * Shows a message in small, error-coloured text with 4 dp of vertical padding.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text

@Composable
fun ActorDetailMessageLabel(msg: String) {
    // Style and colour come from the current MaterialTheme, so they follow the surrounding theme.
    Text(
        text = msg,
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.error,
        modifier = Modifier.padding(vertical = 4.dp),
    )
}
