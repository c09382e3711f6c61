/*
 * Shows a scrollable Wear list of events fetched by a suspend loader, switching between loading,
 * error, empty and content views. A reload counter keys the effect that runs the loader, so the
 * retry callbacks passed to the state views rerun it. Non-empty successes become cards that report
 * the tapped event's id.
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
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.items
import androidx.wear.compose.material.Text
import com.zenrinix.wear.data.api.EventDto
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.ui.components.EventCard
import com.zenrinix.wear.ui.components.UiStateContent
import com.zenrinix.wear.ui.components.WearScreen

/**
 * List screen showing the events returned by [loader], with the Loading/Error/Empty/Content pattern;
 * tap an event to open its detail screen.
 */
@Composable
fun EventsListScreen(
    title: String,
    emptyMessage: String,
    loader: suspend () -> UiState<List<EventDto>>,
    onOpenDetail: (Long) -> Unit,
    onPair: () -> Unit,
) {
    // The retry lambdas below bump this counter, which restarts the effect keyed on it.
    var reloadToken by remember { mutableIntStateOf(0) }
    var state by remember { mutableStateOf<UiState<List<EventDto>>>(UiState.Loading) }

    LaunchedEffect(reloadToken) {
        // Resetting to Loading before each call makes a retry show progress instead of the
        // previous error.
        state = UiState.Loading
        state = loader()
    }

    WearScreen(title = title) {
        when (val s = state) {
            is UiState.Success -> {
                // A cached success still shows its data, preceded by this notice item.
                if (s.fromCache) item { Text("Cached data") }
                if (s.data.isEmpty()) {
                    // An empty success is turned into UiState.Empty so it gets the shared empty
                    // view with retry and pair actions.
                    item { UiStateContent(UiState.Empty, emptyMessage, { reloadToken++ }, onPair) { _, _ -> } }
                } else {
                    // Keying items by id keeps each card tied to its event when a reload changes
                    // the list.
                    items(s.data, key = { it.id }) { event ->
                        EventCard(
                            event = event,
                            onClick = { onOpenDetail(event.id) },
                            modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                        )
                    }
                }
            }
            else -> item { UiStateContent(s, emptyMessage, { reloadToken++ }, onPair) { _, _ -> } }
        }
    }
}
