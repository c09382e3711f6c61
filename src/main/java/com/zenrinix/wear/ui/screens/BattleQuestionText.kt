/*
 * Displays a battle question's text in medium body style inside a scaling lazy list item. The
 * question is held as a fixed value rather than as state, so showing a different question needs a
 * new instance.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text

import com.zenrinix.wear.data.api.BattleQuestionDto

internal class BattleQuestionText(
    private val q: BattleQuestionDto,
) {
    @Composable
    operator fun invoke(
        itemScope: ScalingLazyListItemScope,
    ) {
        Text(
            text = q.text,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.padding(bottom = 6.dp),
        )
    }
}
