package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.items
import androidx.wear.compose.material3.Card
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.data.repo.AlertsUi
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.components.UiStateContent
import com.zenrinix.wear.ui.components.WearScreen
import com.zenrinix.wear.ui.theme.CdCoral
import kotlinx.coroutines.launch

/**
 * Alerts with the unread count; opening one marks it read and opens its event, and all can be
 * marked read at once.
 */
@Composable
fun AlertsScreen(
    container: AppContainer,
    onNavigateToEvent: (Long) -> Unit,
    onNavigateToPairing: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    var reloadToken by remember { mutableIntStateOf(0) }
    var state by remember { mutableStateOf<UiState<AlertsUi>>(UiState.Loading) }

    LaunchedEffect(reloadToken) {
        state = UiState.Loading
        state = container.alertsRepository.list()
    }

    WearScreen(title = stringResource(R.string.alerts_title)) {
        when (val s = state) {
            is UiState.Success -> {
                if (s.fromCache) item { Text(stringResource(R.string.cache_offline_hint), style = MaterialTheme.typography.bodySmall) }
                item {
                    Text(
                        text = stringResource(R.string.alerts_unread_badge, s.data.unread),
                        color = if (s.data.unread > 0) CdCoral else MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
                if (s.data.unread > 0) {
                    item {
                        FilledTonalButton(
                            onClick = { scope.launch { container.alertsRepository.markAllRead(); reloadToken++ } },
                            modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                        ) { Text(stringResource(R.string.alerts_mark_all_read)) }
                    }
                }
                if (s.data.items.isEmpty()) item { Text(stringResource(R.string.alerts_empty), textAlign = TextAlign.Center) }
                items(s.data.items, key = { it.id }) { alert ->
                    Card(
                        onClick = {
                            scope.launch {
                                container.alertsRepository.markRead(alert.id)
                                val eventId = alert.eventId
                                if (eventId != null) onNavigateToEvent(eventId) else reloadToken++
                            }
                        },
                        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                    ) {
                        Text(
                            text = if (alert.read) alert.title else "● ${alert.title}",
                            style = MaterialTheme.typography.titleSmall,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                        if (alert.message.isNotBlank()) {
                            Text(
                                text = alert.message,
                                style = MaterialTheme.typography.bodySmall,
                                maxLines = 3,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
            else -> item {
                UiStateContent(s, stringResource(R.string.alerts_empty), { reloadToken++ }, onNavigateToPairing) { _, _ -> }
            }
        }
    }
}
