/*
 * Draws a full-width tonal button labelled "Retour" that calls the given onBack lambda when
 * tapped.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text

@Composable
internal fun LiveDetailBackButton(onBack: () -> Unit) {
    // fillMaxWidth stretches the button across the available width.
    FilledTonalButton(onClick = onBack, modifier = Modifier.fillMaxWidth()) {
        Text(text = "Retour")
    }
}
