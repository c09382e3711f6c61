package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.EventDto
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.components.EventCard
import com.zenrinix.wear.ui.components.UiStateContent
import com.zenrinix.wear.ui.components.WearScreen

/** Home: the next event (from cache when offline), then one entry per universe, live and pairing. */
@Composable
fun HomeScreen(
    container: AppContainer,
    onNavigateToDance: () -> Unit,
    onNavigateToBattle: () -> Unit,
    onNavigateToMusic: () -> Unit,
    onNavigateToLearn: () -> Unit,
    onNavigateToDiscover: () -> Unit,
    onNavigateToTools: () -> Unit,
    onNavigateToLive: () -> Unit,
    onNavigateToPairing: () -> Unit,
    onNavigateToDetail: (Long) -> Unit,
) {
    var reloadToken by remember { mutableIntStateOf(0) }
    var next by remember { mutableStateOf<UiState<EventDto>>(UiState.Loading) }

    LaunchedEffect(reloadToken) {
        next = UiState.Loading
        next = container.eventsRepository.nextEvent()
    }

    WearScreen(title = stringResource(R.string.app_name)) {
        item {
            Text(
                text = stringResource(R.string.home_subtitle),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        item {
            UiStateContent(
                state = next,
                emptyMessage = stringResource(R.string.home_no_next),
                onRetry = { reloadToken++ },
                onPair = onNavigateToPairing,
            ) { event, fromCache ->
                NextEvent(event, fromCache) { onNavigateToDetail(event.id) }
            }
        }
        item { HomeButton(stringResource(R.string.universe_dance), onNavigateToDance) }
        item { HomeButton(stringResource(R.string.universe_play), onNavigateToBattle) }
        item { HomeButton(stringResource(R.string.universe_music), onNavigateToMusic) }
        item { HomeButton(stringResource(R.string.universe_learn), onNavigateToLearn) }
        item { HomeButton(stringResource(R.string.universe_discover), onNavigateToDiscover) }
        item { HomeButton(stringResource(R.string.universe_tools), onNavigateToTools) }
        item { HomeButton(stringResource(R.string.nav_live), onNavigateToLive) }
        item { HomeButton(stringResource(R.string.action_pair_watch), onNavigateToPairing) }
    }
}

@Composable
private fun NextEvent(event: EventDto, fromCache: Boolean, onClick: () -> Unit) {
    Column {
        Text(
            text = stringResource(if (fromCache) R.string.home_next_cached else R.string.home_next),
            style = MaterialTheme.typography.labelSmall,
            modifier = Modifier.fillMaxWidth().padding(bottom = 2.dp),
            textAlign = TextAlign.Center,
        )
        EventCard(event = event, onClick = onClick)
        if (fromCache) {
            Text(
                text = stringResource(R.string.cache_offline_hint),
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
private fun HomeButton(label: String, onClick: () -> Unit) {
    FilledTonalButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
    ) { Text(label) }
}
