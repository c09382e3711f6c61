/*
 * Passes the actors list state to UiStateContent, supplying the actors_empty string as its empty
 * message along with the pairing callback.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.res.stringResource
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.ActorsResponse
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.ui.components.UiStateContent

@Composable
fun ActorsListStateContent(
    state: UiState<ActorsResponse>,
    onPair: () -> Unit,
    reload: MutableIntState,
) {
    // Retry only increments the reload counter, and the empty content lambda adds nothing for
    // loaded data.
    UiStateContent(
        state = state,
        emptyMessage = stringResource(R.string.actors_empty),
        onRetry = { reload.intValue++ },
        onPair = onPair,
    ) { _, _ -> }
}
