/*
 * Renders a full-width tonal button labelled Close that calls onBack when tapped.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text

@Composable
fun ActorDetailCloseButton(onBack: () -> Unit) {
    // The 8 dp top padding separates the button from the content above it.
    FilledTonalButton(
        onClick = onBack,
        modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
    ) { Text("Close") }
}
