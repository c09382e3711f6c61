package com.zenrinix.wear.ui.screens

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.BattleFinishDto
import com.zenrinix.wear.data.api.BattleLeaderboardDto
import com.zenrinix.wear.data.api.BattleQuestionDto
import com.zenrinix.wear.data.api.BattleSessionDto
import com.zenrinix.wear.data.api.BattleStatusDto
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.components.WearScreen
import com.zenrinix.wear.util.AuthExpiredException
import com.zenrinix.wear.util.isOffline

@Composable
fun BattleHomeScreen(
    container: AppContainer,
    onStartPlay: (BattleSessionDto) -> Unit,
    onPair: () -> Unit,
) {
    val reload = remember { androidx.compose.runtime.mutableIntStateOf(0) }
    val state = remember { mutableStateOf<UiState<BattleStatusDto>>(UiState.Loading) }
    val board = remember { mutableStateOf<UiState<BattleLeaderboardDto>>(UiState.Loading) }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val savedSessionId = remember { mutableStateOf<Long>(0L) }
    val scope = rememberCoroutineScope()

    // Bumping reload restarts this effect, so every retry fetches status, leaderboard and the
    // saved session again.
    LaunchedEffect(reload.intValue) {
        // Resetting to Loading first makes a retry show the loading state instead of the previous
        // result or error.
        state.value = UiState.Loading
        state.value = container.battleRepository.status()
        // The leaderboard has its own state, so a failed leaderboard leaves the home screen
        // usable; rows only appear on Success with items.
        board.value = container.battleRepository.leaderboard()
        val ref = container.offlineCache.getBattleSession()
        // Zero stands for "no saved session" and hides the resume button below.
        savedSessionId.value = ref?.sessionId ?: 0L
    }

    WearScreen(title = stringResource(R.string.battle_title)) {
        when (val s = state.value) {
            is UiState.Success -> {
                val st = s.data

                item { BattleHomeHeader() }

                // The summary is hidden for a brand-new player: no games played and still at level
                // 1.
                if (st.stats.gamesCount > 0 || st.stats.level > 1) {
                    item { StatsSummary(st) }
                }

                if (savedSessionId.value > 0) {
                    item {
                        ResumeButton(scope, container, onStartPlay, busy, savedSessionId, error)
                    }
                }

                item { StartButton(st, scope, container, onStartPlay, onPair, busy, error) }

                item { BattleMenu(st, scope, container, onStartPlay, onPair, busy, error) }

                val msg = error.value

                if (msg != null) {
                    item {
                        ErrorMessage(msg)
                    }
                }

                val b = board.value

                if (b is UiState.Success && b.data.items.isNotEmpty()) {
                    item { LeaderboardTitle() }

                    // Only the top five rows fit on the watch screen.
                    for (row in b.data.items.take(5)) {
                        item { LeaderboardRow(row) }
                    }
                }
            }

            else -> item { BattleStatusMessage(s, onPair, reload) }
        }
    }
}

@Composable
fun BattlePlayScreen(
    container: AppContainer,
    initial: BattleSessionDto,
    onFinished: (BattleFinishDto) -> Unit,
    onAbort: () -> Unit,
    onPair: () -> Unit,
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val scope = rememberCoroutineScope()
    val session = remember { mutableStateOf(initial) }
    val question = remember { mutableStateOf<BattleQuestionDto?>(initial.question) }
    val score = remember { androidx.compose.runtime.mutableIntStateOf(initial.score) }
    val submitting = remember { mutableStateOf(false) }
    val feedback = remember { mutableStateOf<String?>(null) }
    val offlineMsg = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }

    WearScreen(title = stringResource(R.string.battle_play_title)) {
        if (offlineMsg.value) {
            item { OfflineNotice() }

            item { RetryButton(scope, container, offlineMsg, session, score, question) }

            // While offline, the notice and retry replace the whole play screen, so no answers or
            // abort button are shown.
            return@WearScreen
        }

        val q = question.value

        item { SessionHeader(session, score) }

        when {
            // Feedback takes priority, so the answer options are hidden while the result of the
            // last answer is shown.
            feedback.value != null -> item { FeedbackMessage(feedback) }

            q != null -> {
                item { QuestionTitle(q) }

                for (opt in q.answers) {
                    item {
                        AnswerOption(
                            scope,
                            container,
                            q,
                            opt,
                            context,
                            onFinished,
                            onPair,
                            submitting,
                            error,
                            session,
                            score,
                            feedback,
                            offlineMsg,
                            question
                        )
                    }
                }
            }

            else -> item { NoQuestionMessage() }
        }

        val msg = error.value

        if (msg != null) {
            item { ErrorMessage(msg) }
        }

        item { AbortButton(onAbort) }
    }
}

private fun haptic(context: Context, correct: Boolean) {
    // Any failure from the vibrator service is swallowed so haptics can never break answer
    // handling.
    runCatching {
        val vibrator: Vibrator? = when {
            // From API 31 the vibrator comes from VibratorManager; older devices use the
            // deprecated direct service lookup.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                (context.getSystemService(VibratorManager::class.java))?.defaultVibrator
            }

            else -> {
                @Suppress("DEPRECATION")
                context.getSystemService(Vibrator::class.java)
            }
        }

        if (vibrator == null) {
            return@runCatching
        }

        // A wrong answer gets a buzz twice as long as a correct one: 80 ms against 40 ms.
        val ms = if (correct) 40L else 80L

        vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}

private suspend fun advanceOrFinish(
    container: AppContainer,
    onFinished: (BattleFinishDto) -> Unit,
    session: MutableState<BattleSessionDto>,
    onPair: () -> Unit,
    offlineMsg: MutableState<Boolean>,
    error: MutableState<String?>,
    score: androidx.compose.runtime.MutableIntState,
    question: MutableState<BattleQuestionDto?>,
    ready: Boolean
) {
    // When ready, the session is finished directly and no further resume request is made.
    if (ready) {
        val finished = container.battleRepository.finish(session.value.sessionId, session.value.mode)

        finished.onSuccess(onFinished)

        // Exactly one of onSuccess and this failure branch runs for a given result.
        finished.exceptionOrNull()?.let { t ->
            when {
                // An expired login sends the user back to pairing rather than showing an error.
                t is AuthExpiredException -> onPair()

                isOffline(t) -> offlineMsg.value = true

                else -> error.value = t.message
            }
        }

        return
    }

    // Not ready to finish: resume to fetch the next question.
    val resumed = container.battleRepository.resume(session.value.sessionId)

    resumed.onSuccess { s ->
        session.value = s
        // Score and question are taken from the server's session, replacing the local values.
        score.intValue = s.score
        question.value = s.question

        if (s.finished || s.question == null) {
            // Session is finished or has no next question: close it.
            container.battleRepository.finish(s.sessionId, s.mode)
                .onSuccess(onFinished)
        }
    }

    resumed.exceptionOrNull()?.let { t ->
        if (isOffline(t)) offlineMsg.value = true else error.value = t.message
    }
}

@Composable
fun BattleResultScreen(
    result: BattleFinishDto,
    onReplay: () -> Unit,
    onHome: () -> Unit,
) {
    WearScreen(title = stringResource(R.string.battle_finished_title)) {
        item { ResultHeader(result) }

        item { ResultStats(result) }

        item { ReplayButton(onReplay) }

        item { HomeButton(onHome) }
    }
}

// --------------------------- Helpers ---------------------------

fun battleAnswerCount(q: BattleQuestionDto): Int = q.answers.size
