/*
 * Shows the current noise category as a centered small-title text item in a scaling lazy list.
 * categoryLabel turns the category held in the shared live meter state into the displayed string.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.tools.sound.SoundMeterLive
import com.zenrinix.wear.tools.sound.categoryLabel

internal class SoundLevelCategoryText(
    private val live: State<SoundMeterLive>,
) {
    @Composable
    operator fun invoke(item: ScalingLazyListItemScope) {
        with(item) {
            // Reading live.value here, during composition, subscribes this item to the State, so a
            // new category causes recomposition with the new label.
            val categoryLabel = categoryLabel(live.value.category)
            Text(
                text = categoryLabel,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleSmall,
            )
        }
    }
}
