/*
 * Compose screens for browsing actors on a watch: a hub with three list buttons, a list screen
 * that loads the actors of one type, and a detail screen with a follow toggle and upcoming events.
 * Both data screens hold a remembered UiState that a LaunchedEffect fills from
 * container.actorsRepository, keyed on the inputs plus an integer reload counter. Bumping the
 * counter through a retry restarts the effect. Every non-success state is drawn by UiStateMessage,
 * which delegates to UiStateContent. The follow toggle runs ActorDetailFollowTask in a
 * composition-bound coroutine scope and shares the busy, reload and message states with it.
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.wear.compose.foundation.lazy.items
import androidx.wear.compose.material3.Button
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.ActorDto
import com.zenrinix.wear.data.api.ActorsResponse
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.components.UiStateContent
import com.zenrinix.wear.ui.components.WearScreen
import kotlinx.coroutines.launch

// --- Discover ---

/** Organizers / DJs / Locations actor lists + detail. */
@Composable
fun DiscoverScreen(onOrganizers: () -> Unit, onDjs: () -> Unit, onLocations: () -> Unit) {
    WearScreen(title = stringResource(R.string.discover_title)) {
        item {
            Text(
                stringResource(R.string.discover_subtitle),
                modifier = Modifier.fillMaxWidth(),
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
        }
        // Each button object is made the receiver so its Item member can be called, with positions
        // 0, 1 and 2 in order.
        item { with(OrganizersButtonItem(onOrganizers)) { Item(0) } }
        item { with(DjsButtonItem(onDjs)) { Item(1) } }
        item { with(LocationsButtonItem(onLocations)) { Item(2) } }
    }
}

@Composable
fun ActorsListScreen(
    container: AppContainer,
    type: String,
    title: String,
    onOpenActor: (type: String, id: Long) -> Unit,
    onPair: () -> Unit,
) {
    // Retry counter. Any increment changes the effect key below and forces a fresh fetch, even
    // when type is unchanged.
    var reloadKey by remember { mutableIntStateOf(0) }
    val state = remember { mutableStateOf<UiState<ActorsResponse>>(UiState.Loading) }
    // A new type or reloadKey cancels the running load and starts another. State is reset to
    // Loading first, so the previous list or error is not shown while the new request runs.
    LaunchedEffect(type, reloadKey) {
        state.value = UiState.Loading
        state.value = container.actorsRepository.list(type)
    }
    WearScreen(title = title) {
        when (val s = state.value) {
            // All non-success states collapse into one list item. Its retry only increments
            // reloadKey.
            UiState.Loading, UiState.Empty, UiState.Offline, UiState.AuthExpired, is UiState.Error -> item {
                UiStateMessage(s, onPair) { reloadKey++ }
            }
            is UiState.Success -> {
                val actors = s.data.items
                if (actors.isEmpty()) {
                    item { CenteredMessage(stringResource(R.string.actors_empty)) }
                } else {
                    // Items are keyed by actor id, so keys must be unique within the list.
                    items(actors, key = { it.id }) { actor ->
                        ActorRow(actor, ActorOpenAction(onOpenActor, actor))
                    }
                }
            }
        }
    }
}

@Composable
internal fun ActorRow(actor: ActorDto, onClick: () -> Unit) {
    FilledTonalButton(onClick = onClick, modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
        Text(
            buildString {
                append(actor.name)
                if (actor.city.isNotBlank()) append(" · ").append(actor.city)
                if (actor.followed) append(" ★")
            },
            maxLines = 2,
        )
    }
}

@Composable
fun ActorDetailScreen(
    container: AppContainer,
    type: String,
    actorId: Long,
    onOpenEvent: (Long) -> Unit,
    onPair: () -> Unit,
    onBack: () -> Unit,
) {
    // Kept as a MutableIntState object so the same state can be handed to the follow task.
    // reloadKey below delegates to it, so a write from either side reruns the detail effect.
    val reload = remember { mutableIntStateOf(0) }
    var reloadKey by reload
    val state = remember { mutableStateOf<UiState<ActorDto>>(UiState.Loading) }
    // A null value hides the error line under the follow button.
    val followMessage = remember { mutableStateOf<String?>(null) }
    val followBusy = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Refetches whenever the type, the actor id or the reload counter changes. It shows Loading in
    // between.
    LaunchedEffect(type, actorId, reloadKey) {
        state.value = UiState.Loading
        state.value = container.actorsRepository.detail(type, actorId)
    }
    WearScreen(title = stringResource(R.string.actor_detail_title)) {
        when (val s = state.value) {
            UiState.Loading, UiState.Empty, UiState.Offline, UiState.AuthExpired, is UiState.Error -> item {
                UiStateMessage(s, onPair) { reloadKey++ }
            }
            is UiState.Success -> {
                val a = s.data
                item {
                    Text(
                        a.name,
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }
                // Joins only the non-blank parts, for example "Lyon, France", or just "France"
                // when the city is blank. If both are blank, the text is empty but the item is
                // still added.
                item {
                    Text(
                        listOfNotNull(
                            a.city.takeIf { it.isNotBlank() },
                            a.country.takeIf { it.isNotBlank() },
                        ).joinToString(", "),
                        modifier = Modifier.fillMaxWidth(),
                        fontSize = 12.sp,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        textAlign = TextAlign.Center,
                    )
                }
                if (a.styles.isNotEmpty()) item {
                    Text(a.styles.joinToString(" · "), modifier = Modifier.fillMaxWidth(), fontSize = 11.sp, textAlign = TextAlign.Center)
                }
                // The follow button exists only when the actor reports followAvailable.
                if (a.followAvailable) item {
                    FilledTonalButton(
                        onClick = {
                            followBusy.value = true
                            scope.launch {
                                // followBusy is set before launching, so the button disables on
                                // the same tap and cannot start a second task. The task gets the
                                // negated followed flag together with the busy, reload and message
                                // states. The scope is cancelled when this screen leaves
                                // composition.
                                ActorDetailFollowTask(container, a, !a.followed, followBusy, reload, onPair, followMessage)()
                            }
                        },
                        enabled = !followBusy.value,
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(
                            when {
                                // While busy, the loading label takes precedence over the follow
                                // or unfollow text.
                                followBusy.value -> stringResource(R.string.loading)
                                a.followed -> stringResource(R.string.actor_unfollow)
                                else -> stringResource(R.string.actor_follow)
                            },
                        )
                    }
                }
                // The error text gets its own item only while a message is set.
                followMessage.value?.let { msg ->
                    item { Text(msg, modifier = Modifier.fillMaxWidth(), fontSize = 11.sp, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center) }
                }
                item { Text(stringResource(R.string.actor_next_events), fontWeight = FontWeight.SemiBold, fontSize = 13.sp) }
                val events = a.events
                if (events.isEmpty()) {
                    item { CenteredMessage(stringResource(R.string.actor_no_events)) }
                } else {
                    items(events, key = { it.id }) { ev ->
                        FilledTonalButton(onClick = { onOpenEvent(ev.id) }, modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)) {
                            Text(
                                buildString {
                                    // A non-blank time is preferred, and the date is used
                                    // otherwise. Time "21:00" with title "Opening" gives "21:00 ·
                                    // Opening". If both are missing, the label starts with " · ".
                                    append(ev.time.orEmpty().ifBlank { ev.date.orEmpty() })
                                    append(" · ").append(ev.title)
                                },
                                fontSize = 12.sp,
                            )
                        }
                    }
                }
                // Back is the last item, so it sits after the event list.
                item { Button(onClick = onBack, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.action_back)) } }
            }
        }
    }
}

@Composable
private fun CenteredMessage(text: String) {
    // Shared muted, centered style for the empty-list and no-events messages.
    Text(text, modifier = Modifier.fillMaxWidth(), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, textAlign = TextAlign.Center)
}

/** The non-success states of an actor screen, drawn by [UiStateContent]; retry runs [onRetry]. */
@Composable
private fun <T> UiStateMessage(state: UiState<T>, onPair: () -> Unit, onRetry: () -> Unit) {
    // The content lambda draws nothing, because callers render the Success branch themselves. The
    // empty text is always the actors-empty string.
    UiStateContent(state, stringResource(R.string.actors_empty), onRetry, onPair) { _, _ -> }
}
