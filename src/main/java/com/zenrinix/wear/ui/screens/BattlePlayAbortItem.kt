/*
 * Draws a full-width tonal button, labelled with the battle_abort string, that passes its click
 * straight to the caller's onAbort lambda. Being an extension on ScalingLazyListItemScope, it can
 * only be called from inside a scaling lazy list item.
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
internal fun ScalingLazyListItemScope.BattlePlayAbortItem(onAbort: () -> Unit) {
    // The button keeps no state of its own, so each press runs onAbort, and the 8 dp top padding
    // separates it from the item above.
    FilledTonalButton(
        onClick = onAbort,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
    ) { Text(stringResource(R.string.battle_abort)) }
}
