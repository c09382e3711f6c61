/*
 * Shows a BattleFinishDto's score as a bold, centred, full-width title through the
 * battle_finished_score format string. It reads no other field of the result, and the larger
 * titleMedium style sets it above the small ratio line.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text

import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.BattleFinishDto

@Composable
internal fun ScalingLazyListItemScope.BattleResultTitleItem(result: BattleFinishDto) {
    // The score is the only format argument, so a score of 120 fills the string's single slot with
    // 120. The 6 dp vertical padding gives the title space above and below.
    Text(
        text = stringResource(R.string.battle_finished_score, result.score),
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
    )
}
