package com.zenrinix.wear.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text

/** A state with nothing to show: a title, an optional message and one action button. */
@Composable
fun WearEmptyState(
    title: String,
    message: String? = null,
    actionLabel: String,
    onAction: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = title, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleSmall)
        if (message != null) {
            Text(text = message, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
        }
        FilledTonalButton(onClick = onAction, modifier = Modifier.fillMaxWidth().padding(top = 4.dp)) { Text(actionLabel) }
    }
}
