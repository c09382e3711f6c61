/*
 * Shows a battle progress line built from the shared session's progress counters and the shared
 * score. It uses the battle_progress string resource and places the line in a scaling lazy list
 * item. It reads both states during composition, so it redraws whenever a resumed session or a new
 * score is stored in them.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text

import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.BattleSessionDto

internal class BattleProgressText(
    private val session: MutableState<BattleSessionDto>,
    private val score: MutableIntState,
) {
    @Composable
    operator fun invoke(
        itemScope: ScalingLazyListItemScope,
    ) {
        // Both counters are raised to a floor of 1 and left alone otherwise: current 0, total 0,
        // score 40 is formatted with 1, 1, 40. The code does not clamp current to total, so
        // current 5 with total 3 passes through unchanged.
        Text(
            text = stringResource(
                R.string.battle_progress,
                session.value.progress.current.coerceAtLeast(1),
                session.value.progress.total.coerceAtLeast(1),
                score.intValue,
            ),
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.padding(bottom = 4.dp),
        )
    }
}
