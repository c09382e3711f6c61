/*
 * Draws a full-width tonal button, labelled with the battle_back_home string, whose click goes
 * straight to the caller's onHome lambda; the ScalingLazyListItemScope receiver ties it to a
 * scaling lazy list item.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text

import com.zenrinix.wear.R

@Composable
internal fun ScalingLazyListItemScope.BattleResultHomeItem(onHome: () -> Unit) {
    // The 2 dp vertical padding is the same as BattleResultReplayItem's, so stacked result buttons
    // stay evenly spaced.
    FilledTonalButton(
        onClick = onHome,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
    ) { Text(stringResource(R.string.battle_back_home)) }
}
