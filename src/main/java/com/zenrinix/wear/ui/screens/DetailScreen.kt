package com.zenrinix.wear.ui.screens

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.EventDto
import com.zenrinix.wear.data.api.EventDtoMapper
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.components.UiStateContent
import com.zenrinix.wear.ui.components.WearScreen
import com.zenrinix.wear.ui.theme.CdCoral
import com.zenrinix.wear.util.isAuthExpired
import com.zenrinix.wear.util.toUiError
import kotlinx.coroutines.launch

/** One event: favourite on/off (as the server answers), directions, and its live page when live. */
@Composable
fun DetailScreen(
    eventId: Long,
    container: AppContainer,
    onOpenLive: (Long) -> Unit,
    onPair: () -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var reloadToken by remember { mutableIntStateOf(0) }
    var state by remember { mutableStateOf<UiState<EventDto>>(UiState.Loading) }
    // The server's last answer to a toggle; null until one was made.
    var favorite by remember { mutableStateOf<Boolean?>(null) }
    var directionsUrl by remember { mutableStateOf<String?>(null) }
    var message by remember { mutableStateOf<String?>(null) }

    LaunchedEffect(eventId, reloadToken) {
        state = UiState.Loading
        state = container.eventsRepository.detail(eventId)
    }

    val title = (state as? UiState.Success)?.data?.title ?: stringResource(R.string.detail_title)
    WearScreen(title = title) {
        when (val s = state) {
            is UiState.Success -> {
                val event = s.data
                val isFavorite = favorite ?: event.favorite
                if (s.fromCache) item { Text(stringResource(R.string.cache_offline_hint), style = MaterialTheme.typography.bodySmall) }
                item {
                    Text(
                        text = listOf(EventDtoMapper.displayDay(event), EventDtoMapper.displayTime(event), event.resolvedPlace().orEmpty())
                            .filter { it.isNotBlank() }
                            .joinToString(" · "),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                if (event.live) {
                    item {
                        FilledTonalButton(
                            onClick = { onOpenLive(event.id) },
                            modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                        ) { Text(stringResource(R.string.detail_open_live), color = CdCoral) }
                    }
                }
                item {
                    FilledTonalButton(
                        onClick = {
                            message = null
                            scope.launch {
                                container.favoritesRepository.setFavorite(event.id, !isFavorite)
                                    .onSuccess { favorite = it }
                                    .onFailure { if (it.isAuthExpired()) onPair() else message = it.toUiError().message }
                            }
                        },
                        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                    ) {
                        Text(stringResource(if (isFavorite) R.string.detail_favorite_remove else R.string.detail_favorite_add))
                    }
                }
                item {
                    FilledTonalButton(
                        onClick = {
                            message = null
                            scope.launch {
                                container.eventsRepository.directions(event.id)
                                    .onSuccess { resp ->
                                        directionsUrl = resp.url
                                        try {
                                            context.startActivity(
                                                Intent(Intent.ACTION_VIEW, Uri.parse(resp.url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                                            )
                                        } catch (_: ActivityNotFoundException) {
                                            // No app opens the link here: it stays shown below.
                                        }
                                    }
                                    .onFailure { message = it.toUiError().message }
                            }
                        },
                        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                    ) { Text(stringResource(R.string.detail_directions)) }
                }
                directionsUrl?.let { url ->
                    item { Text(url, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodySmall) }
                }
                message?.let { text ->
                    item { Text(text, textAlign = TextAlign.Center, color = MaterialTheme.colorScheme.error) }
                }
            }
            else -> item {
                UiStateContent(s, stringResource(R.string.live_detail_missing), { reloadToken++ }, onPair) { _, _ -> }
            }
        }
        item {
            FilledTonalButton(
                onClick = onBack,
                modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
            ) { Text(stringResource(R.string.action_back)) }
        }
    }
}
