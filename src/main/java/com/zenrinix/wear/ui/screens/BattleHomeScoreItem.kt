/*
 * Displays the player's level and best score from a battle status as one small line of text,
 * formatted by a string resource.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.BattleStatusDto

internal class BattleHomeScoreItem(private val st: BattleStatusDto) {
    @Composable
    operator fun ScalingLazyListItemScope.invoke() {
        // Level and best score fill the resource's placeholders in that order; nothing here is
        // state, so the text changes only when a new st is passed in.
        Text(
            text = stringResource(
                R.string.battle_my_score,
                st.stats.level,
                st.stats.bestScore,
            ),
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(bottom = 4.dp),
        )
    }
}
