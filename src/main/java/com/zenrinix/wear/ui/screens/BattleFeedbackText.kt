/*
 * Shows the shared feedback message as a bold, centred, full-width small title inside a scaling
 * lazy list item. It reads the state during composition, so a new message assigned to that state
 * redraws the text.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text

internal class BattleFeedbackText(
    private val feedback: MutableState<String?>,
) {
    @Composable
    operator fun invoke(
        itemScope: ScalingLazyListItemScope,
    ) {
        // The `!!` makes a non-null message a precondition: the caller must add this item only
        // while feedback holds a string, because a null value throws during composition.
        Text(
            text = feedback.value!!,
            style = MaterialTheme.typography.titleSmall,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp),
        )
    }
}
