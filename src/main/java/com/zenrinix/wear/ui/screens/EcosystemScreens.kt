package com.zenrinix.wear.ui.screens

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.DancepediaEntryDto
import com.zenrinix.wear.data.api.DancepediaListResponse
import com.zenrinix.wear.data.api.DancepediaTypeDto
import com.zenrinix.wear.data.api.GrooveExerciseDto
import com.zenrinix.wear.data.api.GrooveListResponse
import com.zenrinix.wear.data.api.GrooveSessionDto
import com.zenrinix.wear.data.api.MotionListResponse
import com.zenrinix.wear.data.api.MotionMoveDto
import com.zenrinix.wear.data.api.MusicStyleDto
import com.zenrinix.wear.data.api.PlaylistDto
import com.zenrinix.wear.data.api.PlaylistsResponse
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.ui.components.WearScreen
import kotlinx.coroutines.Job

// ------------------------------------------------------------------
// Ecosystem hubs
// ------------------------------------------------------------------

@Composable
fun MusicHubScreen(
    onOpenPlaylists: () -> Unit,
    onOpenGroove: () -> Unit,
) {
    WearScreen(title = stringResource(R.string.music_hub_title)) {
        item { MusicHubIntro() }
        item { HubBtn(stringResource(R.string.playlists_title), onOpenPlaylists) }
        item { HubBtn(stringResource(R.string.groove_title), onOpenGroove) }
    }
}

@Composable
fun LearnHubScreen(
    onOpenMotion: () -> Unit,
    onOpenDancepedia: () -> Unit,
) {
    WearScreen(title = stringResource(R.string.learn_hub_title)) {
        item { LearnHubIntro() }
        item { HubBtn(stringResource(R.string.motion_title), onOpenMotion) }
        item { HubBtn(stringResource(R.string.dancepedia_title), onOpenDancepedia) }
    }
}

@Composable
fun DanceHubScreen(
    onOpenUpcoming: () -> Unit,
    onOpenTonight: () -> Unit,
    onOpenNearby: () -> Unit,
    onOpenFavorites: () -> Unit,
    onOpenAgenda: () -> Unit,
    onOpenLive: () -> Unit,
    onOpenAlerts: () -> Unit,
) {
    WearScreen(title = stringResource(R.string.dance_hub_title)) {
        item { HubBtn("Upcoming", onOpenUpcoming) }
        item { HubBtn("Tonight", onOpenTonight) }
        item { HubBtn("Nearby", onOpenNearby) }
        item { HubBtn("Favorites", onOpenFavorites) }
        item { HubBtn("Agenda", onOpenAgenda) }
        item { HubBtn("Live", onOpenLive) }
        item { HubBtn("Alerts", onOpenAlerts) }
    }
}

/**
 * Shared hub button: full width with 2 dp vertical spacing, so the stacked entries fill the round
 * screen evenly.
 */
@Composable
private fun HubBtn(label: String, onClick: () -> Unit) {
    FilledTonalButton(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 2.dp)
    ) { Text(label) }
}

// ------------------------------------------------------------------
// Playlists
// ------------------------------------------------------------------

@Composable
fun PlaylistsScreen(
    container: AppContainer,
    onOpenPlaylist: (Long) -> Unit,
    onPair: () -> Unit,
) {
    var state by remember { mutableStateOf<UiState<PlaylistsResponse>>(UiState.Loading) }
    var styles by remember { mutableStateOf<List<MusicStyleDto>>(emptyList()) }
    var selectedStyle by remember { mutableStateOf<String?>(null) }

    // Keyed on selectedStyle, so picking a chip cancels any load still running and starts a new
    // one. The state goes back to Loading first, so the old list is not shown under the new
    // filter. The styles are fetched again on every change. If that fetch fails, the chips already
    // shown stay in place.
    LaunchedEffect(selectedStyle) {
        state = UiState.Loading
        (container.ecosystemRepository.musicStyles() as? UiState.Success)?.let {
            styles = it.data.items
        }
        state = container.ecosystemRepository.playlists(selectedStyle)
    }

    WearScreen(title = stringResource(R.string.playlists_title)) {
        item { PlaylistsIntro() }
        // At most eight style chips are shown, above the results, and only after the first
        // successful styles fetch.
        styles.take(8).forEach { st ->
            item { MusicStyleChip(st, selectedStyle = selectedStyle) { selectedStyle = it } }
        }
        when (val s = state) {
            UiState.Loading -> item { PlaylistsLoadingItem() }
            UiState.AuthExpired -> item { PlaylistsAuthExpiredItem(onPair) }
            UiState.Empty -> item { PlaylistsEmptyItem() }
            is UiState.Error -> item { PlaylistsErrorItem(s) }

            is UiState.Success -> {
                // A successful response with no items gets its own message, separate from the
                // Empty state.
                if (s.data.items.isEmpty()) {
                    item { PlaylistsNoItemsItem() }
                } else {
                    s.data.items.forEach { pl -> item { PlaylistRow(onOpenPlaylist, pl) } }
                }
            }
        }
    }
}

@Composable
fun PlaylistDetailScreen(
    container: AppContainer,
    playlistId: Long,
    onBack: () -> Unit,
) {
    val ctx = LocalContext.current
    var state by remember { mutableStateOf<UiState<PlaylistDto>>(UiState.Loading) }
    var status by remember { mutableStateOf<String?>(null) }

    // Keyed on playlistId, so it reloads only when a different playlist is opened.
    LaunchedEffect(playlistId) { state = container.ecosystemRepository.playlist(playlistId) }

    WearScreen(title = stringResource(R.string.playlist_detail_title)) {
        when (val s = state) {
            UiState.Loading -> item { PlaylistDetailLoadingItem() }
            is UiState.Error -> item { PlaylistDetailErrorItem(s) }
            UiState.Empty -> item { PlaylistDetailEmptyItem() }

            is UiState.Success -> {
                val pl = s.data
                item { PlaylistDetailHeader(pl) }
                item { PlaylistDetailTracks(pl) }
                item { PlaylistDetailActions(ctx, pl) { status = it } }
                // The status line appears below the actions only after an action has reported a
                // message. It keeps the last message for as long as the screen stays composed.
                status?.let { item { PlaylistDetailStatus(it) } }
            }

            else -> {}
        }
        // This sits outside the when, so the back button is present in every state, including
        // errors.
        item { PlaylistDetailBackButton(onBack) }
    }
}

// ------------------------------------------------------------------
// Groove sessions
// ------------------------------------------------------------------

@Composable
fun GrooveListScreen(
    container: AppContainer,
    onOpen: (String) -> Unit,
) {
    var state by remember { mutableStateOf<UiState<GrooveListResponse>>(UiState.Loading) }
    // Keyed on Unit, so the list loads once each time the screen enters composition and is not
    // refreshed while shown.
    LaunchedEffect(Unit) { state = container.ecosystemRepository.grooveList() }

    WearScreen(title = stringResource(R.string.groove_title)) {
        item { GrooveListIntro() }
        when (val s = state) {
            UiState.Loading -> item { GrooveListLoadingItem() }
            is UiState.Error -> item { GrooveListErrorItem(s) }
            UiState.Empty -> item { GrooveListEmptyItem() }

            is UiState.Success -> {
                // A successful but empty list adds no rows, leaving only the intro.
                s.data.items.forEach { ex -> item { GrooveListRow(onOpen, ex) } }
            }

            else -> {}
        }
    }
}

@Composable
fun GrooveSessionScreen(
    container: AppContainer,
    exerciseId: String,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()

    var detail by remember { mutableStateOf<UiState<GrooveExerciseDto>>(UiState.Loading) }
    var session by remember { mutableStateOf<GrooveSessionDto?>(null) }
    var running by remember { mutableStateOf(false) }
    var stepIdx by remember { mutableIntStateOf(0) }
    // The job is kept in state so the dispose handler, the start button and the back button can
    // all reach the same loop to cancel it.
    var pulseJob by remember { mutableStateOf<Job?>(null) }

    // Keyed on exerciseId, so the detail reloads only when the exercise changes.
    LaunchedEffect(exerciseId) { detail = container.ecosystemRepository.grooveDetail(exerciseId) }

    // Cancels a running pulse loop when the screen leaves composition. Without it the beat
    // vibrations would keep going after navigating away.
    DisposableEffect(Unit) {
        onDispose { pulseJob?.cancel() }
    }

    WearScreen(title = stringResource(R.string.groove_title)) {
        when (val d = detail) {
            UiState.Loading -> item { GrooveSessionLoadingItem() }
            is UiState.Error -> item { GrooveSessionErrorItem(d) }

            is UiState.Success -> {
                val ex = d.data
                item { GrooveSessionHeader(ex) }
                item { GrooveSessionSummary(ex) }

                // Once a session has been started, its own steps replace the exercise's steps.
                // Before that, the exercise's steps are shown and passed to the start button.
                val steps = session?.steps ?: ex.steps
                // The step card and stop button appear only while running and only when there is
                // at least one step. A running session with no steps shows just the start button.
                if (running && steps.isNotEmpty()) {
                    item { GrooveSessionStepCard(steps, stepIdx) }
                    item { GrooveSessionStopButton(session) }
                }

                item {
                    GrooveSessionStartButton(
                        scope = scope,
                        container = container,
                        exerciseId = exerciseId,
                        context = context,
                        steps = steps,
                        running = running,
                        onRunningChange = { running = it },
                        pulseJob = pulseJob,
                        onPulseJobChange = { pulseJob = it },
                        session = session,
                        onSessionChange = { session = it },
                        stepIdx = stepIdx,
                        onStepIdxChange = { stepIdx = it },
                        onDetailChange = { detail = it },
                    )
                }
            }

            else -> {}
        }
        // The back button is shown in every state and receives the pulse job and running flag so
        // it can act on a session in progress.
        item {
            GrooveSessionBackButton(
                onBack = onBack,
                running = running,
                onRunningChange = { running = it },
                pulseJob = pulseJob,
            )
        }
    }
}

/** Short haptic pulse for a groove beat. */
internal fun vibrateBeat(context: Context) {
    // On API 31 (S) and higher the vibrator comes from VibratorManager. On older versions it comes
    // from the deprecated Vibrator service. Either lookup may yield null.
    val vib: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (context.getSystemService(VibratorManager::class.java))?.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Vibrator::class.java)
    }
    // The pulse is a single 40 ms buzz at the device's default strength. When no vibrator was
    // found, nothing happens.
    vib?.vibrate(VibrationEffect.createOneShot(40, VibrationEffect.DEFAULT_AMPLITUDE))
}

// ------------------------------------------------------------------
// Motion
// ------------------------------------------------------------------

@Composable
fun MotionListScreen(
    container: AppContainer,
    onOpen: (Long) -> Unit,
) {
    var state by remember { mutableStateOf<UiState<MotionListResponse>>(UiState.Loading) }
    // The list is always requested with the fixed filter "all". There is no filter selection on
    // this screen.
    LaunchedEffect(Unit) { state = container.ecosystemRepository.motionList("all") }

    WearScreen(title = stringResource(R.string.motion_title)) {
        item { MotionListIntro() }
        when (val s = state) {
            UiState.Loading -> item { MotionListLoadingItem() }
            is UiState.Error -> item { MotionListErrorItem(s) }
            UiState.Empty -> item { MotionListEmptyItem() }

            is UiState.Success -> {
                if (s.data.items.isEmpty()) {
                    item { MotionListNoItemsItem() }
                } else {
                    s.data.items.forEach { m -> item { MotionListRow(onOpen, m) } }
                }
            }

            else -> {}
        }
    }
}

@Composable
fun MotionPracticeScreen(
    container: AppContainer,
    moveId: Long,
    onBack: () -> Unit,
) {
    val scope = rememberCoroutineScope()

    var state by remember { mutableStateOf<UiState<MotionMoveDto>>(UiState.Loading) }
    // This holds until the detail loads, and it is what the timer shows during that time.
    var remaining by remember { mutableIntStateOf(30) }
    var running by remember { mutableStateOf(false) }
    var done by remember { mutableStateOf(false) }
    // The job is kept in state so the dispose handler and the back button can cancel the countdown
    // started by the start button.
    var timerJob by remember { mutableStateOf<Job?>(null) }

    LaunchedEffect(moveId) {
        state = container.ecosystemRepository.motionDetail(moveId)
        // The clamp runs only for a successful load. Otherwise the default of 30 stays. For
        // example, a durationS of 10 becomes 15, 120 becomes 90, and 45 is kept.
        if (state is UiState.Success) {
            // Practice duration is kept between 15 and 90 seconds.
            remaining = (state as UiState.Success<MotionMoveDto>).data.durationS.coerceIn(15, 90)
        }
    }

    // Stops the countdown when the screen leaves composition, so the timer job does not keep
    // writing state after the screen is gone.
    DisposableEffect(Unit) {
        onDispose { timerJob?.cancel() }
    }

    WearScreen(title = stringResource(R.string.motion_title)) {
        when (val s = state) {
            UiState.Loading -> item { MotionPracticeLoadingItem() }
            is UiState.Error -> item { MotionPracticeErrorItem(s) }

            is UiState.Success -> {
                val m = s.data
                item { MotionPracticeHeader(m) }
                item { MotionPracticeSummary(m) }
                item { MotionPracticeCues(m) }
                // Once done is set, the done item replaces both the timer and the start button, so
                // a practice cannot be restarted from this screen state.
                if (done) {
                    item { MotionPracticeDoneItem() }
                } else {
                    item { MotionPracticeTimer(remaining) }
                    item {
                        MotionPracticeStartButton(
                            scope = scope,
                            container = container,
                            moveId = moveId,
                            running = running,
                            onRunningChange = { running = it },
                            timerJob = timerJob,
                            onTimerJobChange = { timerJob = it },
                            remaining = remaining,
                            onRemainingChange = { remaining = it },
                            onDoneChange = { done = it },
                        )
                    }
                }
            }

            else -> {}
        }
        // The back button is given the countdown job so leaving can act on a running timer.
        item { MotionPracticeBackButton(onBack, timerJob) }
    }
}

// ------------------------------------------------------------------
// Dancepedia
// ------------------------------------------------------------------

@Composable
fun DancepediaListScreen(
    container: AppContainer,
    onOpen: (Long) -> Unit,
) {
    var types by remember { mutableStateOf<List<DancepediaTypeDto>>(emptyList()) }
    var selectedType by remember { mutableStateOf<String?>(null) }
    var state by remember { mutableStateOf<UiState<DancepediaListResponse>>(UiState.Loading) }

    // Keyed on selectedType, so picking a chip cancels the load in flight and fetches again.
    // Unlike the playlists screen, the state is not reset to Loading, so the old list stays
    // visible until the new result arrives. If the types fetch fails, the existing chips are kept.
    LaunchedEffect(selectedType) {
        (container.ecosystemRepository.dancepediaTypes() as? UiState.Success)?.let {
            types = it.data.items
        }
        state = container.ecosystemRepository.dancepediaList(selectedType)
    }

    WearScreen(title = stringResource(R.string.dancepedia_title)) {
        item { DancepediaIntro() }
        // At most six type chips are shown. The list is empty until a types fetch succeeds.
        types.take(6).forEach { ty ->
            item { DancepediaTypeChip(ty, selectedType = selectedType) { selectedType = it } }
        }
        when (val s = state) {
            UiState.Loading -> item { DancepediaLoadingItem() }
            is UiState.Error -> item { DancepediaErrorItem(s) }
            UiState.Empty -> item { DancepediaEmptyItem() }

            is UiState.Success -> {
                if (s.data.items.isEmpty()) {
                    item { DancepediaNoItemsItem() }
                } else {
                    s.data.items.forEach { e -> item { DancepediaRow(onOpen, e) } }
                }
            }

            else -> {}
        }
    }
}

@Composable
fun DancepediaDetailScreen(
    container: AppContainer,
    entryId: Long,
    onBack: () -> Unit,
) {
    val ctx = LocalContext.current
    var state by remember { mutableStateOf<UiState<DancepediaEntryDto>>(UiState.Loading) }

    LaunchedEffect(entryId) { state = container.ecosystemRepository.dancepediaDetail(entryId) }

    WearScreen(title = stringResource(R.string.dancepedia_title)) {
        when (val s = state) {
            UiState.Loading -> item { DancepediaDetailLoadingItem() }
            is UiState.Error -> item { DancepediaDetailErrorItem(s) }
            UiState.Empty -> item { DancepediaDetailEmptyItem() }

            is UiState.Success -> {
                val e = s.data
                item { DancepediaDetailHeader(e) }
                item { DancepediaDetailSummary(e) }
                item { DancepediaDetailBody(e) }
                // The open-on-phone action is offered only when phoneUrl holds non-blank text.
                if (e.phoneUrl.isNotBlank()) {
                    item { DancepediaDetailOpenOnPhone(ctx, e) }
                }
            }

            else -> {}
        }
        item { DancepediaDetailBackButton(onBack) }
    }
}
