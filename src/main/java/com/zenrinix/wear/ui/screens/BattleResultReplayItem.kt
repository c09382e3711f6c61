/*
 * Draws a full-width tonal button, labelled with the battle_replay string, that passes its click
 * straight to the caller's onReplay lambda; the ScalingLazyListItemScope receiver limits it to
 * scaling lazy list items.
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
internal fun ScalingLazyListItemScope.BattleResultReplayItem(onReplay: () -> Unit) {
    // The 2 dp vertical padding matches BattleResultHomeItem, which keeps the two result buttons
    // evenly spaced when stacked.
    FilledTonalButton(
        onClick = onReplay,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
    ) { Text(stringResource(R.string.battle_replay)) }
}
