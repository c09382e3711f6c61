/*
 * Shows one centred line of small body text filled from a BattleFinishDto's correct and question
 * counts through the battle_finished_ratio format string. It reads only those two fields and keeps
 * no state, so it redraws whenever it is called with a new result.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text

import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.BattleFinishDto

@Composable
internal fun ScalingLazyListItemScope.BattleResultRatioItem(result: BattleFinishDto) {
    // Arguments go in the order correctCount, then questionCount, so 7 correct out of 10 fills the
    // format's first slot with 7 and its second with 10. The 8 dp bottom padding separates it from
    // the item below.
    Text(
        text = stringResource(
            R.string.battle_finished_ratio,
            result.correctCount,
            result.questionCount
        ),
        style = MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 8.dp)
    )
}
