/*
 * Shows one Live event loaded through the container's live repository and lets the user check in
 * or send feedback on it. LiveDetailScreen owns all mutable state: a LaunchedEffect loads the
 * summary, a `when` maps each UiState to a spinner, an empty state or the body, and click handlers
 * run repository calls in the screen's coroutine scope. LiveDetailBody holds no state; it renders
 * the summary and reports taps through callbacks. After a successful action the screen bumps a
 * reload counter, which restarts the load so the summary is refreshed.
 */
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.Button
import androidx.wear.compose.material3.ButtonDefaults
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.EventDtoMapper
import com.zenrinix.wear.data.api.LiveSummaryDto
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.components.CdLoading
import com.zenrinix.wear.ui.components.WearEmptyState
import com.zenrinix.wear.ui.components.WearScreen
import com.zenrinix.wear.ui.theme.CdCoral
import kotlinx.coroutines.launch

/**
 * Détail d'un événement Live : résumé (titre, badge « En cours », compteurs), puis les
 * actions autorisées par le serveur — check-in et feedback.
 *
 * ## Notation sur 1–5
 *
 * Les types notés (`ambiance`, `musique`, `affluence`, `ratio`) ouvrent un panneau de
 * notes 1–5 (boutons pleine largeur). Le type reste affiché en titre du panneau.
 */
@Composable
fun LiveDetailScreen(
    eventId: Long,
    container: AppContainer,
    onPair: () -> Unit,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Only its changes matter: each increment restarts the LaunchedEffect below. Retry buttons and
    // successful actions increment it.
    var reloadToken by remember { mutableIntStateOf(0) }
    // Starts as Loading so the first frame shows the spinner before the effect has run.
    var state by remember { mutableStateOf<UiState<LiveSummaryDto>>(UiState.Loading) }
    // True while a check-in or feedback call is in flight; the body disables every action button
    // while it is set, except the clear button.
    var busy by remember { mutableStateOf(false) }
    // Null hides the message. The load effect never resets it, so a success text stays visible
    // after the summary reloads.
    var statusMsg by remember { mutableStateOf<String?>(null) }
    // Holds the type whose 1–5 panel is open; null shows the list of feedback buttons instead.
    var ratingType by remember { mutableStateOf<String?>(null) }
    // Resolved during composition because stringResource is composable and cannot be called inside
    // the coroutines launched by the click handlers.
    val checkInOk = stringResource(R.string.live_checkin_ok)
    val feedbackOk = stringResource(R.string.live_feedback_ok)
    val actionError = stringResource(R.string.live_action_error)

    // Changing eventId or incrementing reloadToken cancels any running load and starts a new one.
    LaunchedEffect(eventId, reloadToken) {
        // Reset first so a retry or post-action reload shows the spinner rather than the previous
        // summary or error.
        state = UiState.Loading
        state = container.liveRepository.summary(eventId)
        // Every completed load closes any open rating panel.
        ratingType = null
    }

    WearScreen(title = stringResource(R.string.live_detail_title)) {
        item {
            // Copied into s so the smart cast to Success gives access to data.
            when (val s = state) {
                is UiState.Loading -> CdLoading()
                is UiState.AuthExpired -> WearEmptyState(
                    title = stringResource(R.string.auth_expired_title),
                    message = stringResource(R.string.auth_expired_message),
                    actionLabel = stringResource(R.string.pair_now),
                    onAction = onPair,
                )
                is UiState.Offline -> WearEmptyState(
                    title = stringResource(R.string.live_offline_title),
                    actionLabel = stringResource(R.string.action_retry),
                    onAction = { reloadToken++ },
                )
                is UiState.Error, UiState.Empty -> WearEmptyState(
                    title = stringResource(R.string.live_error_title),
                    message = stringResource(R.string.live_error_message),
                    actionLabel = stringResource(R.string.action_retry),
                    onAction = { reloadToken++ },
                )
                is UiState.Success -> Column { LiveDetailBody(
                    summary = s.data,
                    busy = busy,
                    statusMsg = statusMsg,
                    ratingType = ratingType,
                    onSelectRatingType = { ratingType = it },
                    onClearRatingType = { ratingType = null },
                    onCheckIn = {
                        scope.launch {
                            // Set before the suspend call so the buttons are disabled for its
                            // whole duration.
                            busy = true
                            // Only the isSuccess flag of the result is used. On success the
                            // counter is bumped before the message is set, so the refreshed counts
                            // load in the background.
                            statusMsg = when (container.liveRepository.checkIn(eventId).isSuccess) {
                                true -> {
                                    reloadToken++
                                    checkInOk
                                }
                                else -> actionError
                            }
                            busy = false
                        }
                    },
                    onFeedback = { type, value ->
                        scope.launch {
                            // Same busy guard as check-in; the value is "1" to "5" from the rating
                            // panel or a fixed "1" for other types.
                            busy = true
                            statusMsg = when (container.liveRepository.feedback(eventId, type, value).isSuccess) {
                                true -> {
                                    // Closes the panel immediately on success rather than waiting
                                    // for the reload.
                                    ratingType = null
                                    reloadToken++
                                    feedbackOk
                                }
                                else -> actionError
                            }
                            busy = false
                        }
                    },
                ) }
            }
        }
        // Placed outside the state `when`, so Back is offered in every state, including loading.
        item {
            Button(
                onClick = onBack,
                modifier = Modifier.fillMaxWidth().padding(top = 4.dp),
                colors = ButtonDefaults.filledTonalButtonColors(),
            ) { Text(stringResource(R.string.action_back)) }
        }
    }
}

/**
 * Pure rendering: all state comes from parameters, and every action only calls back into the
 * caller, which decides what runs and what reloads.
 */
@Composable
internal fun LiveDetailBody(
    summary: LiveSummaryDto,
    busy: Boolean,
    statusMsg: String?,
    ratingType: String?,
    onSelectRatingType: (String) -> Unit,
    onClearRatingType: () -> Unit,
    onCheckIn: () -> Unit,
    onFeedback: (String, String) -> Unit,
) {
    Text(
        text = summary.title,
        modifier = Modifier.fillMaxWidth().padding(bottom = 4.dp),
        textAlign = TextAlign.Center,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleMedium,
    )
    // The badge appears only when the server reports the event as live.
    if (summary.live) {
        Text(
            text = stringResource(R.string.live_badge),
            modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
            textAlign = TextAlign.Center,
            color = CdCoral,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelMedium,
        )
    }
    // Fills the format string with the `here` and `going` counts, in that order.
    Text(
        text = stringResource(R.string.live_counts, summary.counts.here, summary.counts.going),
        modifier = Modifier.fillMaxWidth().padding(bottom = 6.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall,
    )
    // Tags d'info pratiques tirés du champ [LiveSummaryDto.summary].
    EventDtoMapper.summaryChipLabels(summary.summary).forEach { tag ->
        Text(
            text = tag,
            modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp),
            textAlign = TextAlign.Center,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall,
        )
    }

    // Shown only when the server allows check-in for this event.
    if (summary.actions.checkIn) {
        Button(
            onClick = onCheckIn,
            enabled = !busy,
            modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
        ) { Text(stringResource(R.string.live_checkin)) }
    }

    if (summary.actions.feedback) {
        // Liste vide : on retombe sur les types par défaut.
        val types = summary.feedbackTypes.ifEmpty { listOf("ambiance", "musique", "affluence", "ratio", "like", "recommend") }
        // The feedback heading stays visible in both modes: the rating panel and the type list.
        Text(
            text = stringResource(R.string.live_feedback_title),
            modifier = Modifier.padding(top = 10.dp, bottom = 4.dp),
            style = MaterialTheme.typography.labelSmall,
        )
        // The panel opens only for a rated type; any other value in ratingType falls through to
        // the list. For example, tapping the musique button sets ratingType to "musique"; the
        // panel then shows its label and buttons 1 to 5, and tapping 4 calls onFeedback("musique",
        // "4").
        if (ratingType != null && ratingType in RATED_TYPES) {
            // Panneau de notation : le type choisi, puis les notes 1 à 5.
            Text(
                text = feedbackLabel(ratingType),
                modifier = Modifier.padding(bottom = 2.dp),
                style = MaterialTheme.typography.labelMedium,
            )
            (1..5).forEach { n ->
                FilledTonalButton(
                    onClick = { onFeedback(ratingType, n.toString()) },
                    enabled = !busy,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp),
                ) { Text(n.toString()) }
            }
            // Has no enabled flag, so the panel can be closed even while a call is running.
            FilledTonalButton(
                onClick = onClearRatingType,
                modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
            ) { Text(stringResource(R.string.live_feedback_clear)) }
        } else {
            // Un bouton par type ; les types notés ouvrent le panneau de notation.
            types.forEach { type ->
                when {
                    // Branch order matters. Rated types open the panel. "like" and "recommend"
                    // send a fixed "1" with their own labels. "comment" renders nothing. Any other
                    // server type, such as "tag", sends "1" under its feedbackLabel.
                    type in RATED_TYPES -> FilledTonalButton(
                        onClick = { onSelectRatingType(type) },
                        enabled = !busy,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                    ) { Text(feedbackLabel(type)) }
                    type == "like" -> FilledTonalButton(
                        onClick = { onFeedback("like", "1") },
                        enabled = !busy,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                    ) { Text(stringResource(R.string.live_feedback_like)) }
                    type == "recommend" -> FilledTonalButton(
                        onClick = { onFeedback("recommend", "1") },
                        enabled = !busy,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                    ) { Text(stringResource(R.string.live_feedback_recommend)) }
                    // Le commentaire n'est pas proposé sur la montre.
                    type == "comment" -> Unit
                    else -> FilledTonalButton(
                        onClick = { onFeedback(type, "1") },
                        enabled = !busy,
                        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
                    ) { Text(feedbackLabel(type)) }
                }
            }
        }
    }

    // Shows the result of the latest action below all buttons. It is also shown on a summary where
    // no actions are allowed.
    statusMsg?.let { msg ->
        Text(
            text = msg,
            modifier = Modifier.padding(top = 8.dp),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/** Types dont la valeur est une note 1–5. */
private val RATED_TYPES = setOf("ambiance", "musique", "affluence", "ratio")

/**
 * Composable only because it reads string resources. Known types map to their own labels. Any
 * other type is shown as-is with its first character uppercased, so "vibe" becomes "Vibe" and an
 * empty type stays empty.
 */
@Composable
private fun feedbackLabel(type: String): String = when (type) {
    "ambiance" -> stringResource(R.string.live_feedback_ambiance)
    "musique" -> stringResource(R.string.live_feedback_musique)
    "affluence" -> stringResource(R.string.live_feedback_affluence)
    "ratio" -> stringResource(R.string.live_feedback_ratio)
    "tag" -> stringResource(R.string.live_feedback_tag)
    "like" -> stringResource(R.string.live_feedback_like)
    "recommend" -> stringResource(R.string.live_feedback_recommend)
    else -> type.replaceFirstChar { it.uppercase() }
}
