/*
 * Renders the watch's music, learning and dance hubs and the list, detail and practice screens
 * under them, each built as a sequence of items inside WearScreen. Each data screen keeps a
 * UiState in remembered Compose state, fills it from container.ecosystemRepository in a
 * LaunchedEffect keyed on its id, its filter or Unit, and turns the current state into items made
 * from the small composables further down. The groove session and motion practice screens also run
 * a coroutine from rememberCoroutineScope. They keep its Job in state so that stop, back and
 * leaving the screen can cancel it, and they pass their state setters as callbacks into the start
 * buttons that drive the loop. Navigation stays outside these screens, which only call the lambdas
 * they receive.
 */
package com.zenrinix.wear.ui.screens

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.Button
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.OutlinedButton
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
import com.zenrinix.wear.tools.music.SpotifyLauncher
import com.zenrinix.wear.ui.components.WearScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// ------------------------------------------------------------------
// Ecosystem hubs
// ------------------------------------------------------------------

@Composable
fun MusicHubScreen(
    onOpenPlaylists: () -> Unit,
    onOpenGroove: () -> Unit,
) {
    // Items appear in the order they are added: the subtitle line first, then one button per
    // sub-screen, each only invoking the callback the caller passed in.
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
        // Each button only forwards to the callback of the same name, and nothing is loaded here.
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
 * This is the shared full-width tonal button with a 2 dp vertical gap. The hubs, Pair, Back and
 * the start actions all reuse it, so a style change here changes all of them.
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
    // state drives the list below and styles feeds the chips. selectedStyle holds the chosen
    // style's slug, or null for no filter.
    var state by remember { mutableStateOf<UiState<PlaylistsResponse>>(UiState.Loading) }
    var styles by remember { mutableStateOf<List<MusicStyleDto>>(emptyList()) }
    var selectedStyle by remember { mutableStateOf<String?>(null) }

    // The effect is keyed on selectedStyle, so each chip tap cancels the previous run and restarts
    // this block with the new filter. state goes back to Loading first, so the old list gives way
    // to the loading line. Styles are refetched on each run, and a non-Success reply leaves the
    // previous styles in place.
    LaunchedEffect(selectedStyle) {
        state = UiState.Loading
        (container.ecosystemRepository.musicStyles() as? UiState.Success)?.let {
            styles = it.data.items
        }
        state = container.ecosystemRepository.playlists(selectedStyle)
    }

    WearScreen(title = stringResource(R.string.playlists_title)) {
        item { PlaylistsIntro() }
        // Only the first 8 styles get a chip. Tapping a chip sets selectedStyle, which relaunches
        // the effect above. For example, with "salsa" selected, tapping the salsa chip yields null
        // and reloads the unfiltered list.
        styles.take(8).forEach { st ->
            item { MusicStyleChip(st, selectedStyle = selectedStyle) { selectedStyle = it } }
        }
        // Every UiState case gets its own item here, including AuthExpired (a message plus a Pair
        // button) and Offline. The other screens let those two fall through to an empty branch.
        when (val s = state) {
            UiState.Loading -> item { PlaylistsLoadingItem() }
            UiState.AuthExpired -> item { PlaylistsAuthExpiredItem(onPair) }
            UiState.Empty -> item { PlaylistsEmptyItem() }
            is UiState.Error -> item { PlaylistsErrorItem(s) }
            UiState.Offline -> item { PlaylistsOfflineItem() }

            is UiState.Success -> {
                // A Success with no items shows the same empty text as the Empty state.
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
    // status holds the last message from the Spotify button and stays for as long as this screen
    // is composed.
    var state by remember { mutableStateOf<UiState<PlaylistDto>>(UiState.Loading) }
    var status by remember { mutableStateOf<String?>(null) }

    // The playlist is loaded again only when playlistId changes.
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
                // The button's result string is written into status, which recomposes the list and
                // adds the status line right under the actions.
                item { PlaylistDetailActions(ctx, pl) { status = it } }
                status?.let { item { PlaylistDetailStatus(it) } }
            }

            else -> {}
        }
        // Back is added after the when, so it shows in every state, including AuthExpired and
        // Offline, which add nothing else here.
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
    // The effect is keyed on Unit, so the list is fetched once each time this screen enters
    // composition, not on recomposition.
    LaunchedEffect(Unit) { state = container.ecosystemRepository.grooveList() }

    WearScreen(title = stringResource(R.string.groove_title)) {
        item { GrooveListIntro() }
        when (val s = state) {
            UiState.Loading -> item { GrooveListLoadingItem() }
            is UiState.Error -> item { GrooveListErrorItem(s) }
            UiState.Empty -> item { GrooveListEmptyItem() }

            is UiState.Success -> {
                // A Success with an empty items list adds no rows, leaving only the intro. Locked
                // exercises are still listed, but GrooveListRow disables them.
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

    // detail holds the exercise, and is replaced by an Error if starting a session fails. session
    // is the fetched session, whose steps and BPM take over once present. stepIdx indexes the
    // shown step. pulseJob is the beat loop, kept in state so Stop, Back and disposal all cancel
    // the same Job.
    var detail by remember { mutableStateOf<UiState<GrooveExerciseDto>>(UiState.Loading) }
    var session by remember { mutableStateOf<GrooveSessionDto?>(null) }
    var running by remember { mutableStateOf(false) }
    var stepIdx by remember { mutableIntStateOf(0) }
    var pulseJob by remember { mutableStateOf<Job?>(null) }

    LaunchedEffect(exerciseId) { detail = container.ecosystemRepository.grooveDetail(exerciseId) }

    // Cancels the beat loop when the screen leaves composition, so pulses stop even if the user
    // navigates away without pressing Back.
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

                // Once a session has been fetched, its steps replace the exercise's own. This
                // keeps the step card and the index computed by the loop referring to the same
                // list.
                val steps = session?.steps ?: ex.steps
                // The step card indexes steps[stepIdx], so it needs a non-empty list. It and the
                // Stop button show only while the loop is running.
                if (running && steps.isNotEmpty()) {
                    item { GrooveSessionStepCard(steps, stepIdx) }
                    // Stop cancels the loop and clears running but keeps session, so its steps
                    // stay in use after stopping.
                    item { GrooveSessionStopButton(session) { pulseJob?.cancel(); running = false } }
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
        // Back sits outside the when, so it is available while loading and after an error too.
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
    // From API 31 the vibrator comes from VibratorManager, and older versions ask for the Vibrator
    // service directly. Either lookup may yield null, in which case the beat is silent.
    val vib: Vibrator? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        context.getSystemService(VibratorManager::class.java)?.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        context.getSystemService(Vibrator::class.java)
    }
    // A 40 ms one-shot at the device's default amplitude. The call returns without waiting for the
    // pulse to end.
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
    // Fetches moves with the fixed filter "all". The effect is keyed on Unit, so the list loads
    // once per entry into composition.
    LaunchedEffect(Unit) { state = container.ecosystemRepository.motionList("all") }

    WearScreen(title = stringResource(R.string.motion_title)) {
        item { MotionListIntro() }
        when (val s = state) {
            UiState.Loading -> item { MotionListLoadingItem() }
            is UiState.Error -> item { MotionListErrorItem(s) }
            UiState.Empty -> item { MotionListEmptyItem() }

            is UiState.Success -> {
                // As on the other lists, an empty Success shows the same text as Empty.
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
    // 30 is only the value shown before the move loads. The effect below replaces it with the
    // move's clamped duration.
    var remaining by remember { mutableIntStateOf(30) }
    var running by remember { mutableStateOf(false) }
    var done by remember { mutableStateOf(false) }
    var timerJob by remember { mutableStateOf<Job?>(null) }

    LaunchedEffect(moveId) {
        state = container.ecosystemRepository.motionDetail(moveId)
        // state is a delegated property, so Kotlin cannot smart-cast it after the check, hence the
        // explicit cast. Clamp examples: a durationS of 10 gives 15, 120 gives 90, and 45 stays
        // 45.
        if (state is UiState.Success) {
            // Practice duration is kept between 15 and 90 seconds.
            remaining = (state as UiState.Success<MotionMoveDto>).data.durationS.coerceIn(15, 90)
        }
    }

    // Cancels a running countdown when the screen leaves composition, so it stops ticking and does
    // not reach the motionProgress call.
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
                // Once done is true, the done line replaces the timer and Start button for as long
                // as this screen stays composed. Nothing here sets done back to false.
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
        // Back cancels the countdown before navigating, so leaving mid-countdown does not go on to
        // record the move as done.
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
    // types feeds the chips, selectedType holds the chosen slug or null for no filter, and state
    // holds the list.
    var types by remember { mutableStateOf<List<DancepediaTypeDto>>(emptyList()) }
    var selectedType by remember { mutableStateOf<String?>(null) }
    var state by remember { mutableStateOf<UiState<DancepediaListResponse>>(UiState.Loading) }

    // Reruns on each chip tap. Unlike the playlists screen, it does not reset state to Loading, so
    // the previous list stays visible until the new reply replaces it. Types are refetched on each
    // run and kept as they were on a non-Success reply.
    LaunchedEffect(selectedType) {
        (container.ecosystemRepository.dancepediaTypes() as? UiState.Success)?.let {
            types = it.data.items
        }
        state = container.ecosystemRepository.dancepediaList(selectedType)
    }

    WearScreen(title = stringResource(R.string.dancepedia_title)) {
        item { DancepediaIntro() }
        // At most 6 type chips are shown. Tapping the selected one passes null and reloads the
        // unfiltered list.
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

    // The entry is loaded again only when entryId changes.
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
                // The phone button is offered only for a non-blank phoneUrl, since that string is
                // parsed into the intent's data.
                if (e.phoneUrl.isNotBlank()) {
                    item { DancepediaDetailOpenOnPhone(ctx, e) }
                }
            }

            else -> {}
        }
        item { DancepediaDetailBackButton(onBack) }
    }
}

// ------------------------------------------------------------------
// Screen items
// ------------------------------------------------------------------

/** One centred line of text, the shape every message item of these screens takes. */
@Composable
private fun EcoText(text: String) {
    // Text is full width with 8 dp side padding, centred, in the theme's bodySmall style.
    Text(
        text = text,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall,
    )
}

/** A filter chip: filled when selected; tapping the selected one clears the filter. */
@Composable
private fun FilterChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Both variants share one modifier, so selected and unselected chips take the same size and
    // spacing; only the button style differs.
    val modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp)
    if (selected) Button(onClick = onClick, modifier = modifier) { Text(label) }
    else OutlinedButton(onClick = onClick, modifier = modifier) { Text(label) }
}

/** A list row: title with an optional second line; a locked row cannot be opened. */
@Composable
private fun EcoRow(title: String, subtitle: String, onClick: () -> Unit, enabled: Boolean = true) {
    // A blank subtitle passes null as secondaryLabel, so the button shows a single line instead of
    // an empty second one. With enabled false, the row ignores taps.
    FilledTonalButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        enabled = enabled,
        secondaryLabel = if (subtitle.isNotBlank()) ({ Text(subtitle) }) else null,
        label = { Text(title) },
    )
}

/**
 * Shows the expired-login message, then a Pair button that runs the caller's onPair.
 */
@Composable
private fun AuthExpiredItem(onPair: () -> Unit) {
    Column {
        EcoText(stringResource(R.string.auth_expired_message))
        HubBtn(stringResource(R.string.action_pair), onPair)
    }
}

@Composable private fun MusicHubIntro() = EcoText(stringResource(R.string.music_hub_subtitle))
@Composable private fun LearnHubIntro() = EcoText(stringResource(R.string.learn_hub_subtitle))

// Playlists

@Composable private fun PlaylistsIntro() = EcoText(stringResource(R.string.playlists_hint))

/**
 * A chip counts as selected when its slug equals the current filter. Tapping it then sends null to
 * clear the filter, while any other chip sends its own slug.
 */
@Composable
private fun MusicStyleChip(style: MusicStyleDto, selectedStyle: String?, onSelect: (String?) -> Unit) {
    val selected = style.slug == selectedStyle
    FilterChip(style.name, selected) { onSelect(if (selected) null else style.slug) }
}

@Composable private fun PlaylistsLoadingItem() = EcoText(stringResource(R.string.loading))
@Composable private fun PlaylistsAuthExpiredItem(onPair: () -> Unit) = AuthExpiredItem(onPair)
@Composable private fun PlaylistsEmptyItem() = EcoText(stringResource(R.string.playlists_empty))
@Composable private fun PlaylistsErrorItem(error: UiState.Error) = EcoText(error.message)
@Composable private fun PlaylistsOfflineItem() = EcoText(stringResource(R.string.offline_message))
@Composable private fun PlaylistsNoItemsItem() = EcoText(stringResource(R.string.playlists_empty))

/**
 * The second line lists the style names joined by " · ". For example, Salsa and Bachata give
 * "Salsa · Bachata". With no styles the line is blank, and EcoRow drops it.
 */
@Composable
private fun PlaylistRow(onOpen: (Long) -> Unit, pl: PlaylistDto) =
    EcoRow(pl.title, pl.styles.joinToString(" · ") { it.name }, { onOpen(pl.id) })

@Composable private fun PlaylistDetailLoadingItem() = EcoText(stringResource(R.string.loading))
@Composable private fun PlaylistDetailErrorItem(error: UiState.Error) = EcoText(error.message)
@Composable private fun PlaylistDetailEmptyItem() = EcoText(stringResource(R.string.playlists_empty))

/**
 * Unlike the list row, the header always shows the styles line, even when it is empty.
 */
@Composable
private fun PlaylistDetailHeader(pl: PlaylistDto) {
    Column {
        EcoText(pl.title)
        EcoText(pl.styles.joinToString(" · ") { it.name })
    }
}

/**
 * The track count is shown as a note sign followed by the number, e.g. "♫ 12". The excerpt appears
 * only when it is non-blank.
 */
@Composable
private fun PlaylistDetailTracks(pl: PlaylistDto) {
    Column {
        EcoText("♫ ${pl.trackCount}")
        if (pl.excerpt.isNotBlank()) EcoText(pl.excerpt)
    }
}

/** Opens the playlist through [SpotifyLauncher] and hands its message to [onStatus]. */
@Composable
private fun PlaylistDetailActions(context: Context, pl: PlaylistDto, onStatus: (String) -> Unit) =
    HubBtn(stringResource(R.string.playlist_listen_spotify)) {
        // SpotifyLauncher.open returns the message to show. It runs on each tap, so a second tap
        // overwrites the previous status.
        onStatus(SpotifyLauncher.open(context, pl.spotifyUri, pl.spotifyUrl))
    }

@Composable private fun PlaylistDetailStatus(message: String) = EcoText(message)
@Composable private fun PlaylistDetailBackButton(onBack: () -> Unit) = HubBtn(stringResource(R.string.action_back), onBack)

// Groove

@Composable private fun GrooveListIntro() = EcoText(stringResource(R.string.groove_hint))
@Composable private fun GrooveListLoadingItem() = EcoText(stringResource(R.string.loading))
@Composable private fun GrooveListErrorItem(error: UiState.Error) = EcoText(error.message)
@Composable private fun GrooveListEmptyItem() = EcoText(stringResource(R.string.groove_empty))

/**
 * ex.duration is shown as given. A locked exercise is listed but disabled, so its tap does not
 * reach onOpen.
 */
@Composable
private fun GrooveListRow(onOpen: (String) -> Unit, ex: GrooveExerciseDto) =
    EcoRow(ex.title, ex.duration, { onOpen(ex.id) }, enabled = !ex.locked)

@Composable private fun GrooveSessionLoadingItem() = EcoText(stringResource(R.string.loading))
@Composable private fun GrooveSessionErrorItem(error: UiState.Error) = EcoText(error.message)
@Composable private fun GrooveSessionHeader(ex: GrooveExerciseDto) = EcoText(ex.title)

@Composable
private fun GrooveSessionSummary(ex: GrooveExerciseDto) {
    Column {
        EcoText(ex.objective)
        EcoText(ex.hint)
    }
}

/**
 * Shows a 1-based position, e.g. stepIdx 2 of 3 steps reads "3/3". stepIdx must stay below
 * steps.size: the caller shows this card only for a non-empty list, and the loop reduces the index
 * modulo the session's step count.
 */
@Composable
private fun GrooveSessionStepCard(steps: List<String>, stepIdx: Int) {
    Column {
        EcoText("${stepIdx + 1}/${steps.size}")
        EcoText(steps[stepIdx])
    }
}

/**
 * The BPM line appears only once a session is known; until then secondaryLabel is null.
 */
@Composable
private fun GrooveSessionStopButton(session: GrooveSessionDto?, onStop: () -> Unit) {
    FilledTonalButton(
        onClick = onStop,
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        secondaryLabel = session?.let { { Text("${it.bpm} BPM") } },
        label = { Text(stringResource(R.string.groove_stop)) },
    )
}

/**
 * Starts a groove session (a running one is replaced): one haptic pulse per beat of the session,
 * the shown step advancing every phase of the session, until stopped.
 */
@Composable
private fun GrooveSessionStartButton(
    scope: CoroutineScope,
    container: AppContainer,
    exerciseId: String,
    context: Context,
    steps: List<String>,
    running: Boolean,
    onRunningChange: (Boolean) -> Unit,
    pulseJob: Job?,
    onPulseJobChange: (Job?) -> Unit,
    session: GrooveSessionDto?,
    onSessionChange: (GrooveSessionDto?) -> Unit,
    stepIdx: Int,
    onStepIdxChange: (Int) -> Unit,
    onDetailChange: (UiState<GrooveExerciseDto>) -> Unit,
) = HubBtn(stringResource(R.string.groove_start)) {
    // Cancels a running loop and clears running first, so the step card and Stop button disappear
    // while the new session is fetched.
    if (running) pulseJob?.cancel()
    onRunningChange(false)
    onPulseJobChange(scope.launch {
        // The fetch runs inside the new Job, so the Job held by the screen covers both the request
        // and the beat loop. An Error result replaces detail, and the screen swaps to its error
        // line. Any other non-Success result leaves running false and changes nothing else.
        when (val r = container.ecosystemRepository.grooveSession(exerciseId)) {
            is UiState.Success -> {
                val s = r.data
                // The index is reset before the session and running flag change, so the step card
                // never appears with an index left over from an earlier session.
                onStepIdxChange(0)
                onSessionChange(s)
                onRunningChange(true)
                // Beats per step is the phase length divided by the beat length, in whole beats.
                // phaseSeconds 8 and beatMs 500 give 16. A phase shorter than one beat, such as 1
                // s at 1500 ms, gives 0, and the floor of 1 makes the step change on every beat.
                val beatsPerStep = maxOf(1, s.phaseSeconds * 1000 / s.beatMs)
                var beat = 0
                // Loops until the Job is cancelled, which delay observes. Each pass pulses, waits
                // one beat and counts it.
                while (true) {
                    vibrateBeat(context)
                    delay(s.beatMs.toLong())
                    // After the increment, the step is beat / beatsPerStep, wrapped by the step
                    // count. With 16 beats per step and 3 steps, beats 16 to 31 show step 1, and
                    // beat 48 wraps back to step 0. An empty session step list leaves the index
                    // unchanged.
                    beat++
                    if (s.steps.isNotEmpty()) onStepIdxChange(beat / beatsPerStep % s.steps.size)
                }
            }
            is UiState.Error -> onDetailChange(r)
            else -> {}
        }
    })
}

@Composable
private fun GrooveSessionBackButton(
    onBack: () -> Unit,
    running: Boolean,
    onRunningChange: (Boolean) -> Unit,
    pulseJob: Job?,
) = HubBtn(stringResource(R.string.action_back)) {
    // Only a running loop is cancelled here; when the screen is disposed, the DisposableEffect
    // cancels pulseJob in any case.
    if (running) {
        pulseJob?.cancel()
        onRunningChange(false)
    }
    onBack()
}

// Motion

@Composable private fun MotionListIntro() = EcoText(stringResource(R.string.motion_hint))
@Composable private fun MotionListLoadingItem() = EcoText(stringResource(R.string.loading))
@Composable private fun MotionListErrorItem(error: UiState.Error) = EcoText(error.message)
@Composable private fun MotionListEmptyItem() = EcoText(stringResource(R.string.motion_empty))
@Composable private fun MotionListNoItemsItem() = EcoText(stringResource(R.string.motion_empty))

/**
 * The row's second line is the move's level, and these rows are never disabled.
 */
@Composable
private fun MotionListRow(onOpen: (Long) -> Unit, m: MotionMoveDto) = EcoRow(m.title, m.level, { onOpen(m.id) })

@Composable private fun MotionPracticeLoadingItem() = EcoText(stringResource(R.string.loading))
@Composable private fun MotionPracticeErrorItem(error: UiState.Error) = EcoText(error.message)
@Composable private fun MotionPracticeHeader(m: MotionMoveDto) = EcoText(m.title)
@Composable private fun MotionPracticeSummary(m: MotionMoveDto) = EcoText(m.summary)
@Composable private fun MotionPracticeCues(m: MotionMoveDto) = EcoText(m.hint)
@Composable private fun MotionPracticeDoneItem() = EcoText(stringResource(R.string.motion_done))

/**
 * Uses plain Text rather than EcoText, in displayMedium, so the seconds left read large, e.g. "18
 * s".
 */
@Composable
private fun MotionPracticeTimer(remaining: Int) {
    Text(
        text = "$remaining s",
        modifier = Modifier.fillMaxWidth(),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.displayMedium,
    )
}

/**
 * Start/pause of the practice countdown, one second a tick; at zero the practice is saved as
 * done through motionProgress and the screen shows its done item.
 */
@Composable
private fun MotionPracticeStartButton(
    scope: CoroutineScope,
    container: AppContainer,
    moveId: Long,
    running: Boolean,
    onRunningChange: (Boolean) -> Unit,
    timerJob: Job?,
    onTimerJobChange: (Job?) -> Unit,
    remaining: Int,
    onRemainingChange: (Int) -> Unit,
    onDoneChange: (Boolean) -> Unit,
) = HubBtn(stringResource(if (running) R.string.motion_pause else R.string.motion_start)) {
    // Pausing cancels the Job. remaining keeps the last value the loop reported, so the next Start
    // resumes from it. For example, starting at 30 and pausing after 12 ticks leaves 18, and the
    // new loop counts down from 18.
    if (running) {
        timerJob?.cancel()
        onRunningChange(false)
    } else {
        onRunningChange(true)
        // The loop copies remaining into left once and afterwards only writes back, so the shown
        // value follows the loop and not the other way round.
        onTimerJobChange(scope.launch {
            var left = remaining
            while (left > 0) {
                // Each tick waits a full second before decrementing, so the first change shows one
                // second after Start. Cancelling during the wait drops that partial second.
                delay(1000)
                left--
                onRemainingChange(left)
            }
            // Reached only when the countdown hits zero without being cancelled. The result of
            // motionProgress is not checked, and done is set whatever it returns.
            container.ecosystemRepository.motionProgress(moveId, "done")
            onRunningChange(false)
            onDoneChange(true)
        })
    }
}

@Composable
private fun MotionPracticeBackButton(onBack: () -> Unit, timerJob: Job?) =
    HubBtn(stringResource(R.string.action_back)) {
        // The Job is cancelled even if it has already finished; cancelling a completed Job has no
        // effect.
        timerJob?.cancel()
        onBack()
    }

// Dancepedia

@Composable private fun DancepediaIntro() = EcoText(stringResource(R.string.dancepedia_hint))

/**
 * Same toggle rule as MusicStyleChip, matched on the type's slug.
 */
@Composable
private fun DancepediaTypeChip(type: DancepediaTypeDto, selectedType: String?, onSelect: (String?) -> Unit) {
    val selected = type.slug == selectedType
    FilterChip(type.name, selected) { onSelect(if (selected) null else type.slug) }
}

@Composable private fun DancepediaLoadingItem() = EcoText(stringResource(R.string.loading))
@Composable private fun DancepediaErrorItem(error: UiState.Error) = EcoText(error.message)
@Composable private fun DancepediaEmptyItem() = EcoText(stringResource(R.string.dancepedia_empty))
@Composable private fun DancepediaNoItemsItem() = EcoText(stringResource(R.string.dancepedia_empty))

/**
 * The row's second line is the entry's typeLabel.
 */
@Composable
private fun DancepediaRow(onOpen: (Long) -> Unit, e: DancepediaEntryDto) = EcoRow(e.title, e.typeLabel, { onOpen(e.id) })

@Composable private fun DancepediaDetailLoadingItem() = EcoText(stringResource(R.string.loading))
@Composable private fun DancepediaDetailErrorItem(error: UiState.Error) = EcoText(error.message)
@Composable private fun DancepediaDetailEmptyItem() = EcoText(stringResource(R.string.dancepedia_empty))

@Composable
private fun DancepediaDetailHeader(e: DancepediaEntryDto) {
    Column {
        EcoText(e.title)
        EcoText(e.typeLabel)
    }
}

@Composable private fun DancepediaDetailSummary(e: DancepediaEntryDto) = EcoText(e.summary)
/**
 * The body line shows the entry's takeaway field.
 */
@Composable private fun DancepediaDetailBody(e: DancepediaEntryDto) = EcoText(e.takeaway)

/** Opens the entry's phone page (a link handler on the watch, or the companion's forwarding). */
@Composable
private fun DancepediaDetailOpenOnPhone(context: Context, e: DancepediaEntryDto) =
    HubBtn(stringResource(R.string.dancepedia_phone)) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets the view intent start from a non-Activity context. When
            // no app can handle the URL, the exception is caught and the tap does nothing, with no
            // message shown.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(e.phoneUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: ActivityNotFoundException) {
        }
    }

@Composable
private fun DancepediaDetailBackButton(onBack: () -> Unit) = HubBtn(stringResource(R.string.action_back), onBack)
