package com.zenrinix.wear.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.data.model.UiState

/**
 * Draws one [UiState]: [content] with the data and its from-cache flag on success, otherwise a
 * short message with retry (empty, offline, error) or pairing (expired session).
 */
@Composable
fun <T> UiStateContent(
    state: UiState<T>,
    emptyMessage: String,
    onRetry: () -> Unit,
    onPair: () -> Unit,
    content: @Composable (data: T, fromCache: Boolean) -> Unit,
) {
    when (state) {
        is UiState.Success -> content(state.data, state.fromCache)
        UiState.Loading -> StateMessage(stringResource(R.string.loading))
        UiState.Empty -> StateMessage(emptyMessage, stringResource(R.string.action_retry), onRetry)
        UiState.Offline -> StateMessage(stringResource(R.string.offline_message), stringResource(R.string.action_retry), onRetry)
        UiState.AuthExpired -> StateMessage(stringResource(R.string.auth_expired_message), stringResource(R.string.action_pair), onPair)
        is UiState.Error -> StateMessage(state.message, stringResource(R.string.action_retry), onRetry)
    }
}

@Composable
private fun StateMessage(message: String, actionLabel: String? = null, onAction: () -> Unit = {}) {
    Column(modifier = Modifier.fillMaxWidth().padding(8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(text = message, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall)
        if (actionLabel != null) {
            FilledTonalButton(onClick = onAction, modifier = Modifier.fillMaxWidth().padding(top = 4.dp)) { Text(actionLabel) }
        }
    }
}
