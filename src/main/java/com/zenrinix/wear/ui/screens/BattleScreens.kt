/*
 * Builds the Wear OS battle quiz screens: a home screen that loads status, leaderboard and a
 * cached session reference and offers to start or resume, a play screen that submits answers and
 * then moves to the next question or finishes, and a result screen. Each screen keeps its state in
 * remembered MutableState holders. These holders are passed down to the helper composables and to
 * coroutines launched in the composition's scope, and writing to them drives recomposition.
 * Repository failures are routed the same way throughout: an expired auth calls onPair, an offline
 * error sets a flag, and anything else shows its message.
 */
package com.zenrinix.wear.ui.screens

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.BattleAnswerOptionDto
import com.zenrinix.wear.data.api.BattleFinishDto
import com.zenrinix.wear.data.api.BattleLeaderboardDto
import com.zenrinix.wear.data.api.BattleQuestionDto
import com.zenrinix.wear.data.api.BattleSessionDto
import com.zenrinix.wear.data.api.BattleStatusDto
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.components.WearScreen
import com.zenrinix.wear.util.isAuthExpired
import com.zenrinix.wear.util.isOffline
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun BattleHomeScreen(
    container: AppContainer,
    onStartPlay: (BattleSessionDto) -> Unit,
    onPair: () -> Unit,
) {
    // This counter is the key of the LaunchedEffect below, so changing its value reruns the whole
    // load.
    val reload = remember { mutableIntStateOf(0) }
    val state = remember { mutableStateOf<UiState<BattleStatusDto>>(UiState.Loading) }
    val board = remember { mutableStateOf<UiState<BattleLeaderboardDto>>(UiState.Loading) }
    val busy = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    // 0L stands for no saved session; any positive id makes the resume item appear.
    val savedSessionId = remember { mutableStateOf<Long>(0L) }
    val scope = rememberCoroutineScope()

    // Runs on first composition and again each time the counter changes. The calls run one after
    // another, so the leaderboard and the cached session are read only after status has returned.
    LaunchedEffect(reload.intValue) {
        // Setting Loading first sends a reload through the non-success branch instead of leaving
        // the previous data on screen while status is fetched.
        state.value = UiState.Loading
        state.value = container.battleRepository.status()
        board.value = container.battleRepository.leaderboard()
        val ref = container.offlineCache.getBattleSession()
        // A missing cached reference maps to 0L, which hides the resume item.
        savedSessionId.value = ref?.sessionId ?: 0L
    }

    WearScreen(title = stringResource(R.string.battle_title)) {
        when (val s = state.value) {
            is UiState.Success -> {
                val st = s.data

                item { BattleHomeHeader() }

                // The score item appears once at least one game has been played or the level is
                // above 1; gamesCount 0 with level 1 hides it.
                if (st.stats.gamesCount > 0 || st.stats.level > 1) {
                    item { with(BattleHomeScoreItem(st)) { invoke() } }
                }

                if (savedSessionId.value > 0) {
                    item {
                        with(BattleHomeResumeItem(scope, container, onStartPlay, busy, savedSessionId, error)) { invoke() }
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

                // The leaderboard needs both a successful load and at least one row; a failed
                // leaderboard load hides the section silently.
                if (b is UiState.Success && b.data.items.isNotEmpty()) {
                    item { LeaderboardTitle() }

                    // take(5) caps the list at five rows; with fewer, all rows are shown.
                    for (row in b.data.items.take(5)) {
                        item { BattleLeaderboardRowContent(row)(this) }
                    }
                }
            }

            else -> item { with(BattleHomeUnavailableItem(s, onPair, reload)) { invoke() } }
        }
    }
}

/**
 * Seeds its state from initial once, because remember has no key, so a later different initial
 * does not reset question, score or session.
 */
@Composable
fun BattlePlayScreen(
    container: AppContainer,
    initial: BattleSessionDto,
    onFinished: (BattleFinishDto) -> Unit,
    onAbort: () -> Unit,
    onPair: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val session = remember { mutableStateOf(initial) }
    // A null question means there is nothing to answer, and the screen falls back to
    // NoQuestionMessage.
    val question = remember { mutableStateOf<BattleQuestionDto?>(initial.question) }
    val score = remember { mutableIntStateOf(initial.score) }
    val submitting = remember { mutableStateOf(false) }
    val feedback = remember { mutableStateOf<String?>(null) }
    val offlineMsg = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }

    WearScreen(title = stringResource(R.string.battle_play_title)) {
        // While offline, only the notice and the submit item are emitted; return@WearScreen skips
        // the progress, question, error and abort items.
        if (offlineMsg.value) {
            item { OfflineNotice() }

            item { BattleSubmitButton(scope, container, offlineMsg, session, score, question)(this) }

            return@WearScreen
        }

        val q = question.value

        item { BattleProgressText(session, score)(this) }

        when {
            // Feedback wins over the question: for the second after an answer the option buttons
            // are not emitted, so a second answer cannot be tapped.
            feedback.value != null -> item { BattleFeedbackText(feedback)(this) }

            q != null -> {
                item { BattleQuestionText(q)(this) }

                // One button per option, in the order of q.answers.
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

        // The abort item is always last in the online layout.
        item { BattlePlayAbortItem(onAbort) }
    }
}

/**
 * Gives a short vibration after an answer: 40 ms when correct and 80 ms when wrong. runCatching
 * swallows any exception from the service lookup or from vibrate, so a failed vibration never
 * interrupts the answer flow.
 */
private fun haptic(context: Context, correct: Boolean) {
    runCatching {
        val vibrator: Vibrator? = when {
            // From API 31 (S) the default vibrator comes from VibratorManager; older releases use
            // the deprecated Vibrator service.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                context.getSystemService(VibratorManager::class.java)?.defaultVibrator
            }

            else -> {
                @Suppress("DEPRECATION")
                context.getSystemService(Vibrator::class.java)
            }
        }

        // Devices without a vibrator simply skip the haptic.
        if (vibrator == null) {
            return@runCatching
        }

        val ms = if (correct) 40L else 80L

        vibrator.vibrate(VibrationEffect.createOneShot(ms, VibrationEffect.DEFAULT_AMPLITUDE))
    }
}

/**
 * Runs after answer feedback. When ready is true it closes the session. Otherwise it resumes to
 * fetch the next question and still closes the session if the resumed session reports it is over.
 * Every failure is mapped to onPair, the offline flag or the error text.
 */
private suspend fun advanceOrFinish(
    container: AppContainer,
    onFinished: (BattleFinishDto) -> Unit,
    session: MutableState<BattleSessionDto>,
    onPair: () -> Unit,
    offlineMsg: MutableState<Boolean>,
    error: MutableState<String?>,
    score: MutableIntState,
    question: MutableState<BattleQuestionDto?>,
    ready: Boolean
) {
    if (ready) {
        // Uses the current session's id and mode as held in state.
        val finished = container.battleRepository.finish(session.value.sessionId, session.value.mode)

        // onFinished is called only on success; a failure is handled just below.
        finished.onSuccess(onFinished)

        finished.exceptionOrNull()?.let { t ->
            when {
                t.isAuthExpired() -> onPair()

                t.isOffline() -> offlineMsg.value = true

                else -> error.value = t.message
            }
        }

        return
    }

    // Not ready to finish: resume to fetch the next question.
    val resumed = container.battleRepository.resume(session.value.sessionId)

    // Session, score and question are updated before the finish check, so the screen reflects the
    // resumed state even if the finish call then fails.
    resumed.onSuccess { s ->
        session.value = s
        score.intValue = s.score
        question.value = s.question

        // For example, a resume that returns finished=false but a null question still triggers
        // finish.
        if (s.finished || s.question == null) {
            // Session is finished or has no next question: close it.
            container.battleRepository.finish(s.sessionId, s.mode)
                .onSuccess(onFinished)
                .onFailure { t ->
                    when {
                        t.isAuthExpired() -> onPair()
                        t.isOffline() -> offlineMsg.value = true
                        else -> error.value = t.message
                    }
                }
        }
    }

    // A failed resume leaves session, score and question unchanged.
    resumed.exceptionOrNull()?.let { t ->
        when {
            t.isAuthExpired() -> onPair()
            t.isOffline() -> offlineMsg.value = true
            else -> error.value = t.message
        }
    }
}

/**
 * Stateless: it shows the result in four items in a fixed order and hands navigation to onReplay
 * and onHome.
 */
@Composable
fun BattleResultScreen(
    result: BattleFinishDto,
    onReplay: () -> Unit,
    onHome: () -> Unit,
) {
    WearScreen(title = stringResource(R.string.battle_finished_title)) {
        item { BattleResultTitleItem(result) }

        item { BattleResultRatioItem(result) }

        item { BattleResultReplayItem(onReplay) }

        item { BattleResultHomeItem(onHome) }
    }
}

// --------------------------- Helpers ---------------------------

fun battleAnswerCount(q: BattleQuestionDto): Int = q.answers.size


@Composable
private fun BattleHomeHeader() {
    Text(
        text = stringResource(R.string.battle_subtitle),
        style = MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Center,
        modifier = Modifier.padding(bottom = 4.dp),
    )
}

/**
 * Enabled only when no start call is in flight and solo.canPlay is true. busy is shared with the
 * daily button and the resume item, so one pending start disables the others.
 */
@Composable
private fun StartButton(
    st: BattleStatusDto,
    scope: CoroutineScope,
    container: AppContainer,
    onStartPlay: (BattleSessionDto) -> Unit,
    onPair: () -> Unit,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    // busy is set before launching; BattleHomeSoloStart clears it when the start call returns.
    FilledTonalButton(
        onClick = {
            busy.value = true
            scope.launch { BattleHomeSoloStart(container, onStartPlay, busy, onPair, error)() }
        },
        enabled = !busy.value && st.solo.canPlay,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
    ) { Text(stringResource(R.string.battle_solo_play)) }
}

/**
 * Picks one of three outcomes. It shows the unavailable text when the mode is off or daily is not
 * available, and the done text when today's game was played and is no longer in progress.
 * Otherwise it shows a play or resume button.
 */
@Composable
private fun BattleMenu(
    st: BattleStatusDto,
    scope: CoroutineScope,
    container: AppContainer,
    onStartPlay: (BattleSessionDto) -> Unit,
    onPair: () -> Unit,
    busy: MutableState<Boolean>,
    error: MutableState<String?>,
) {
    val daily = st.daily

    when {
        // The mode flag is checked first, so a disabled mode shows unavailable even when today's
        // game has been played.
        !st.modes.daily || !daily.available -> ErrorMessage(stringResource(R.string.battle_daily_unavailable))

        // A game played today that is still in progress falls through to the button, which is then
        // labelled resume.
        daily.hasPlayedToday && !daily.inProgress -> ErrorMessage(stringResource(R.string.battle_daily_done))

        // Starting the daily mode while one is in progress hands back that session.
        else -> FilledTonalButton(
            onClick = {
                busy.value = true
                scope.launch {
                    // busy is cleared in also before either outcome is handled, so the button
                    // re-enables on success and failure alike. A failure without a message shows
                    // the fallback text, and offline errors are not separated out here.
                    container.battleRepository.start(mode = "daily")
                        .also { busy.value = false }
                        .onSuccess(onStartPlay)
                        .onFailure { t ->
                            if (t.isAuthExpired()) onPair() else error.value = t.message ?: "Erreur"
                        }
                }
            },
            enabled = !busy.value && daily.canPlay,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 2.dp),
        ) {
            Text(stringResource(if (daily.inProgress) R.string.battle_daily_resume else R.string.battle_daily_play))
        }
    }
}

/**
 * Also used for non-error notices: daily unavailable or done, offline, and waiting for the next
 * question.
 */
@Composable
private fun ErrorMessage(msg: String) {
    Text(
        text = msg,
        style = MaterialTheme.typography.bodySmall,
        textAlign = TextAlign.Center,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
    )
}

@Composable
private fun LeaderboardTitle() {
    Text(
        text = stringResource(R.string.battle_leaderboard),
        style = MaterialTheme.typography.titleSmall,
        modifier = Modifier.padding(top = 8.dp, bottom = 2.dp),
    )
}

@Composable
private fun OfflineNotice() {
    ErrorMessage(stringResource(R.string.battle_offline))
}

@Composable
private fun NoQuestionMessage() {
    ErrorMessage(stringResource(R.string.battle_loading_next))
}

/**
 * A tap clears the error, sets submitting, which disables every option button because they all
 * share it, and sends the session, question and option ids.
 */
@Composable
private fun AnswerOption(
    scope: CoroutineScope,
    container: AppContainer,
    q: BattleQuestionDto,
    opt: BattleAnswerOptionDto,
    context: Context,
    onFinished: (BattleFinishDto) -> Unit,
    onPair: () -> Unit,
    submitting: MutableState<Boolean>,
    error: MutableState<String?>,
    session: MutableState<BattleSessionDto>,
    score: MutableIntState,
    feedback: MutableState<String?>,
    offlineMsg: MutableState<Boolean>,
    question: MutableState<BattleQuestionDto?>,
) {
    FilledTonalButton(
        onClick = {
            submitting.value = true
            error.value = null
            scope.launch {
                val answered = container.battleRepository.answer(session.value.sessionId, q.id, opt.id)
                // submitting is cleared as soon as the answer call returns, before the feedback
                // delay.
                submitting.value = false

                // Order on success: haptic, new score, feedback text, a 1000 ms wait, then
                // advance. Feedback is cleared only after advanceOrFinish returns, so the buttons
                // stay hidden until the next question or the result is in place.
                answered.onSuccess { res ->
                    haptic(context, res.correct)
                    score.intValue = res.score
                    feedback.value = context.getString(if (res.correct) R.string.battle_correct else R.string.battle_wrong)
                    // The feedback stays a moment, then the next question (or the result) replaces it.
                    delay(1000L)
                    advanceOrFinish(container, onFinished, session, onPair, offlineMsg, error, score, question, res.readyToFinish)
                    feedback.value = null
                }

                // An answer failure leaves the question on screen; expired auth goes to pairing,
                // offline switches to the notice, and anything else shows its message.
                answered.exceptionOrNull()?.let { t ->
                    when {
                        t.isAuthExpired() -> onPair()

                        t.isOffline() -> offlineMsg.value = true

                        else -> error.value = t.message
                    }
                }
            }
        },
        enabled = !submitting.value,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp),
    ) { Text(opt.label) }
}
