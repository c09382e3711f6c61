/*
 * Renders one leaderboard entry as a single line of small body text inside a scaling lazy list
 * item, with one dp of vertical padding between rows.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text

import com.zenrinix.wear.data.api.BattleLeaderboardItemDto

internal class BattleLeaderboardRowContent(
    private val row: BattleLeaderboardItemDto,
) {
    @Composable
    operator fun invoke(
        itemScope: ScalingLazyListItemScope,
    ) {
        // Rank, display name and score are joined with a period and a dash, so rank 3, name
        // "Player", score 120 renders as "3. Player — 120".
        Text(
            text = "${row.rank}. ${row.displayName} — ${row.score}",
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(vertical = 1.dp),
        )
    }
}
