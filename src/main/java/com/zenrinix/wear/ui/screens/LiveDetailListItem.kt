/*
 * Renders one list item of a live event detail screen. It reads the summary state and hands it to
 * UiStateContent, whose retry increments the reload token. It also gives LiveDetailBody a check-in
 * action and a feedback action. Each action sets busy, clears the status message and runs a
 * repository call in the given scope. It then clears busy and writes either a success message plus
 * a token increment, or the failure's message. The caller owns every state holder, so changes made
 * here are visible outside this item.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.LiveSummaryDto
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.components.UiStateContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Keeps no state of its own; invoke reads and writes only the holders passed in, so it can be
 * called from a scaling lazy list item.
 */
internal class LiveDetailListItem(
    private val onPair: () -> Unit,
    private val summaryState: MutableState<UiState<LiveSummaryDto>>,
    private val reloadToken: MutableIntState,
    private val scope: CoroutineScope,
    private val container: AppContainer,
    private val eventId: Long,
    private val checkInOk: String,
    private val actionError: String,
    private val feedbackOk: String,
    private val busy: MutableState<Boolean>,
    private val statusMsg: MutableState<String?>,
    private val ratingType: MutableState<String?>,
) {
    @Composable
    operator fun invoke(item: ScalingLazyListItemScope) {
        val uiState = summaryState.value
        val missingSummary = stringResource(R.string.live_detail_missing)
        // Retry only increments the token; no fetch is started from this class.
        val reload = remember { { reloadToken.intValue += 1 } }
        val setRatingType = remember { { t: String -> ratingType.value = t } }
        val clearRatingType = remember { { ratingType.value = null } }
        // The MutableState holders are left out of the keys because they are read through .value
        // when the action runs; a new scope, container, event id or message string rebuilds the
        // lambda.
        val onCheckIn = remember(scope, container, eventId, checkInOk, actionError) {
            {
                busy.value = true
                statusMsg.value = null
                scope.launch {
                    val result = container.liveRepository.checkIn(eventId, "here")
                    // Busy is cleared before the result is inspected, so it resets on both success
                    // and failure.
                    busy.value = false
                    if (result.isSuccess) {
                        statusMsg.value = checkInOk
                        reloadToken.intValue += 1
                    }
                    // A Result is either success or failure, so only one message write runs; a
                    // failure whose exception has no message falls back to actionError.
                    result.exceptionOrNull()?.let { statusMsg.value = it.message ?: actionError }
                }
                // Ending with Unit makes the lambda return Unit rather than the Job from launch.
                Unit
            }
        }
        val onFeedback = remember(scope, container, eventId, feedbackOk, actionError) {
            { type: String, score: String ->
                busy.value = true
                statusMsg.value = null
                scope.launch {
                    val result = container.liveRepository.feedback(eventId, type, score)
                    busy.value = false
                    if (result.isSuccess) {
                        statusMsg.value = feedbackOk
                        // The chosen rating type is reset only on success; after a failure it is
                        // kept.
                        ratingType.value = null
                        reloadToken.intValue += 1
                    }
                    result.exceptionOrNull()?.let { statusMsg.value = it.message ?: actionError }
                }
                Unit
            }
        }
        UiStateContent(
            state = uiState,
            emptyMessage = missingSummary,
            onRetry = reload,
            onPair = onPair,
        ) { summary, _ ->
            LiveDetailBody(
                summary = summary,
                busy = busy.value,
                statusMsg = statusMsg.value,
                ratingType = ratingType.value,
                onSelectRatingType = setRatingType,
                onClearRatingType = clearRatingType,
                onCheckIn = onCheckIn,
                onFeedback = onFeedback,
            )
        }
    }
}
