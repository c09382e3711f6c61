package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.res.stringResource
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.BattleStatusDto
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.ui.components.UiStateContent

internal class BattleHomeUnavailableItem(
    private val state: UiState<BattleStatusDto>,
    private val onPair: () -> Unit,
    private val reload: MutableIntState,
) {
    @Composable
    operator fun ScalingLazyListItemScope.invoke() {
        // Retry only bumps the shared reload counter, so anything keyed on it can refetch. The
        // content callback is a no-op: this item only stands for states other than Success.
        UiStateContent(
            state = state,
            emptyMessage = stringResource(R.string.battle_unavailable),
            onRetry = { reload.intValue++ },
            onPair = onPair,
            content = { _, _ -> },
        )
    }
}
