/*
 * Shows a scrollable list of live events, loaded when the screen first composes and again on each
 * retry. The retry counter keys the LaunchedEffect, so bumping it from the error view restarts the
 * load, which first resets the state to Loading. Every non-success state is handed to
 * UiStateContent, and only the empty case also gets an alerts shortcut. On success the screen
 * shows an optional stale hint, the alerts button, then one card per event.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.items
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text

import com.zenrinix.wear.R
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.data.repo.LiveListUi
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.components.EventCard
import com.zenrinix.wear.ui.components.UiStateContent
import com.zenrinix.wear.ui.components.WearScreen

/** Live tab: lists live events, with a shortcut to alerts. */
@Composable
fun LiveScreen(
    container: AppContainer,
    onOpenLiveDetail: (eventId: Long) -> Unit,
    onOpenAlerts: () -> Unit,
    onPair: () -> Unit,
) {
    // The counter's value is only read as the effect key. Starting at 0 means the first
    // composition loads exactly once.
    var retries by remember { mutableIntStateOf(0) }
    var state by remember { mutableStateOf<UiState<LiveListUi>>(UiState.Loading) }

    // Reloads whenever the retry counter changes.
    LaunchedEffect(retries) {
        // Resetting first makes a retry show the loading view instead of the previous error while
        // the request runs.
        state = UiState.Loading
        state = container.liveRepository.list()
    }

    WearScreen(stringResource(R.string.live_title)) {
        // Binding the delegated state to a local val lets Kotlin smart-cast it in each branch.
        when (val s = state) {
            UiState.Loading,
            UiState.Empty,
            UiState.Offline,
            UiState.AuthExpired,
            is UiState.Error,
            -> {
                // The trailing content lambda ignores its arguments because success is rendered in
                // the branch below.
                item {
                    UiStateContent(
                        state = s,
                        emptyMessage = stringResource(R.string.live_empty),
                        onRetry = { retries++ },
                        onPair = onPair,
                    ) { _, _ -> }
                }
                // Error, offline and expired-auth views offer retry or pairing, but no alerts
                // link.
                if (s is UiState.Empty) {
                    item {
                        FilledTonalButton(
                            onClick = onOpenAlerts,
                            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                        ) { Text(stringResource(R.string.nav_live_alerts)) }
                    }
                }
            }

            is UiState.Success -> {
                // Either flag is enough. For example, data from the network that is marked stale
                // still shows the hint.
                if (s.fromCache || s.data.stale) {
                    // Shown when the list comes from cache or is stale.
                    item { Text(stringResource(R.string.live_stale_hint)) }
                }
                item {
                    FilledTonalButton(
                        onClick = onOpenAlerts,
                        modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
                    ) { Text(stringResource(R.string.nav_live_alerts)) }
                }
                // Keying by id keeps each card's identity when the list changes. Ids must be
                // unique within the list.
                items(s.data.items, key = { it.id }) { event ->
                    EventCard(
                        event = event,
                        liveBadge = true,
                        onClick = { onOpenLiveDetail(event.id) },
                        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                    )
                }
            }
        }
    }
}
