/*
 * Compose screens for the tools area of a Wear OS app: a hub that routes to a sound level meter
 * and a music recognition screen. SoundLevelScreen keeps one SoundMeterController for as long as
 * it stays composed, collects its state and picks what to show from the `ui` field of that state.
 * The permission prompt, the retry button and the restart button all lead back to `prepareIdle`.
 * SoundGauge draws the meter's peak as a coloured bar. MusicRecognitionScreen chooses a provider
 * once, then runs recognition in a coroutine behind a `launching` flag and shows the status string
 * it returns.
 */
package com.zenrinix.wear.ui.screens

import android.Manifest
import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.wear.compose.material.Button
import androidx.wear.compose.material.MaterialTheme
import androidx.wear.compose.material.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.tools.music.MusicRecognitionCoordinator
import com.zenrinix.wear.tools.sound.SoundMeterController
import com.zenrinix.wear.tools.sound.SoundMeterUiState
import com.zenrinix.wear.ui.components.WearScreen
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * The hub holds no state and only forwards clicks to the navigation callbacks it is given; each
 * tool button is followed by a caption hint.
 */
@Composable
fun ToolsHubScreen(
    onOpenSound: () -> Unit,
    onOpenMusic: () -> Unit,
) {
    WearScreen(title = stringResource(R.string.tools_title)) {
        item {
            Text(
                text = stringResource(R.string.tools_subtitle),
                style = MaterialTheme.typography.body2,
                color = MaterialTheme.colors.onSurfaceVariant,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }

        item {
            Button(
                onClick = onOpenSound,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.tools_sound))
            }
        }

        item {
            Text(
                text = stringResource(R.string.tools_sound_hint),
                style = MaterialTheme.typography.caption2,
                color = MaterialTheme.colors.onSurfaceVariant,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }

        item {
            Button(
                onClick = onOpenMusic,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.tools_music))
            }
        }

        item {
            Text(
                text = stringResource(R.string.tools_music_hint),
                style = MaterialTheme.typography.caption2,
                color = MaterialTheme.colors.onSurfaceVariant,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }
    }
}

@Composable
fun SoundLevelScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // `remember` has no keys, so one controller instance lasts across recompositions. It receives
    // the application context rather than the activity context, and a scope from
    // `rememberCoroutineScope`, which is cancelled when the screen leaves composition.
    val controller = remember {
        SoundMeterController(
            context = context.applicationContext,
            scope = scope,
        )
    }
    // Each new controller state triggers a recomposition, and the `when` blocks below are
    // evaluated again against it.
    val live by controller.state.collectAsState()

    // The `granted` flag is ignored and `prepareIdle` runs whether or not the user granted access,
    // so the next screen state comes from the controller. Measurement does not begin automatically
    // after a grant; the user must tap Start.
    val micPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { granted ->
        controller.prepareIdle()
    }

    // The `Unit` key makes this run once, on first composition, so the controller sets its
    // starting state before any button is tapped.
    LaunchedEffect(Unit) {
        controller.prepareIdle()
    }

    // Stops a running measurement when the screen leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            // `live` is a delegated state read, so this check sees the state at the moment of
            // disposal, not the value from the first composition. It stops only when a measurement
            // is still running at that point.
            if (live.ui == SoundMeterUiState.MEASURING) {
                controller.stop()
            }
        }
    }

    WearScreen(title = stringResource(R.string.sound_title)) {
        item {
            Text(
                text = stringResource(R.string.sound_disclaimer),
                style = MaterialTheme.typography.body2,
                color = MaterialTheme.colors.onSurfaceVariant,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }

        // NEED_PERMISSION and ERROR replace the readout with a message and a single button. Every
        // other state (IDLE, MEASURING, STOPPED) shows the readout, an optional alert and a
        // state-specific action.
        when (live.ui) {
            SoundMeterUiState.NEED_PERMISSION -> {
                item {
                    Text(
                        text = stringResource(R.string.sound_need_mic),
                        style = MaterialTheme.typography.body2,
                        color = MaterialTheme.colors.error,
                        textAlign = TextAlign.Center,
                    )
                }
                item {
                    Button(
                        onClick = {
                            micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(stringResource(R.string.sound_grant_mic))
                    }
                }
            }

            SoundMeterUiState.ERROR -> {
                item {
                    Text(
                        text = live.errorMessage ?: stringResource(R.string.sound_error),
                        style = MaterialTheme.typography.body2,
                        color = MaterialTheme.colors.error,
                        textAlign = TextAlign.Center,
                    )
                }
                item {
                    // Retry clears the error and then calls `prepareIdle`, the same call used on
                    // first composition and after the permission prompt.
                    Button(
                        onClick = {
                            controller.clearError()
                            controller.prepareIdle()
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(stringResource(R.string.action_retry))
                    }
                }
            }

            else -> {
                // MEASURING shows the instantaneous reading. STOPPED prefers the summary average
                // and falls back to the running `averageDb` when there is no summary. IDLE shows
                // 0.0. For example, STOPPED with a null summary and `averageDb` 62.4 shows "62" in
                // large type and "62.4 dB" below it.
                val displayDb = when (live.ui) {
                    SoundMeterUiState.MEASURING -> live.instantaneousDb
                    SoundMeterUiState.STOPPED -> live.summary?.averageDb ?: live.averageDb
                    else -> 0.0
                }
                item {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // `Locale.US` keeps ASCII digits and a dot separator on any device locale;
                        // "%.0f" rounds to a whole number.
                        Text(
                            text = String.format(Locale.US, "%.0f", displayDb),
                            style = MaterialTheme.typography.title1,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth(),
                        )
                        // The gauge follows `peakDb`, not `displayDb`, and is scaled so that 120
                        // dB fills the bar. A `peakDb` of 60 gives a level of 0.5, which falls in
                        // the second colour band of SoundGauge (0.46 ≤ 0.5 < 0.58).
                        SoundGauge(level = live.peakDb / 120.0)
                    }
                }
                item { Spacer(modifier = Modifier.height(4.dp)) }

                // The status line, the one-decimal reading and the duration appear only while
                // measuring or after a stop; IDLE shows just the large number and the gauge.
                if (live.ui == SoundMeterUiState.MEASURING || live.ui == SoundMeterUiState.STOPPED) {
                    item {
                        Text(
                            text = when (live.ui) {
                                SoundMeterUiState.MEASURING -> stringResource(R.string.sound_status_measuring)
                                SoundMeterUiState.STOPPED -> stringResource(R.string.sound_status_stopped)
                                else -> stringResource(R.string.sound_status_idle)
                            },
                            style = MaterialTheme.typography.body1,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    item {
                        Text(
                            text = "${String.format(Locale.US, "%.1f", displayDb)} dB",
                            style = MaterialTheme.typography.body2,
                            textAlign = TextAlign.Center,
                        )
                    }
                    item {
                        Text(
                            text = stringResource(R.string.sound_duration_line, live.durationMs / 1000),
                            style = MaterialTheme.typography.caption2,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }

                // The alert appears in any readout state whenever the controller sets
                // `alertMessage`, independent of the status lines above.
                live.alertMessage?.let { msg ->
                    item {
                        Text(
                            text = msg,
                            style = MaterialTheme.typography.caption2,
                            color = MaterialTheme.colors.error,
                            textAlign = TextAlign.Center,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                }

                // Each readout state gets exactly one action. Restart in STOPPED calls
                // `prepareIdle` rather than `start`, so the user goes back to the Start button.
                item {
                    when (live.ui) {
                        SoundMeterUiState.IDLE -> {
                            Button(
                                onClick = {
                                    val hasMic = ContextCompat.checkSelfPermission(
                                        context,
                                        Manifest.permission.RECORD_AUDIO,
                                    ) == PackageManager.PERMISSION_GRANTED
                                    if (!hasMic) {
                                        micPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                                    } else {
                                        controller.start()
                                    }
                                },
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                Text(stringResource(R.string.sound_start))
                            }
                        }

                        SoundMeterUiState.MEASURING -> {
                            Button(
                                onClick = { controller.stop() },
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                Text(stringResource(R.string.sound_stop))
                            }
                        }

                        SoundMeterUiState.STOPPED -> {
                            Button(
                                onClick = { controller.prepareIdle() },
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                Text(stringResource(R.string.sound_restart))
                            }
                        }

                        // The outer `when` already handles these two states, so nothing is drawn
                        // for them here. They are listed so the `when` over the enum covers every
                        // value.
                        SoundMeterUiState.NEED_PERMISSION,
                        SoundMeterUiState.ERROR,
                        -> Unit
                    }
                }
            }
        }

        // A running measurement is stopped before navigating back.
        item {
            Button(
                onClick = {
                    if (live.ui == SoundMeterUiState.MEASURING) {
                        controller.stop()
                    }
                    onBack()
                },
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.action_back))
            }
        }
    }
}

/**
 * `level` is treated as a fraction of full scale. The colour is chosen from the raw value, so
 * values above 1 take the last band and negative values take the first; only the bar width is
 * clamped. Because the caller divides by 120, the band edges sit at about 55.2, 69.6 and 85.2 dB.
 */
@Composable
internal fun SoundGauge(level: Double) {
    val color = when {
        level < 0.46 -> Color(0xFF4CAF50)
        level < 0.58 -> Color(0xFFFFC107)
        level < 0.71 -> Color(0xFFFF9800)
        else -> Color(0xFFF44336)
    }
    // The padding is applied after `height`, so the 10 dp box loses 4 dp at the top and at the
    // bottom, leaving a 2 dp tall bar. A corner radius of half the height gives it fully rounded
    // ends.
    Canvas(
        modifier = Modifier
            .fillMaxWidth()
            .height(10.dp)
            .padding(horizontal = 8.dp, vertical = 4.dp),
    ) {
        // The dim full-width track is drawn first so that the coloured fill paints over it from
        // the left edge.
        drawRoundRect(
            color = Color.DarkGray.copy(alpha = 0.4f),
            topLeft = Offset.Zero,
            size = Size(size.width, size.height),
            cornerRadius = CornerRadius(size.height / 2f),
        )
        drawRoundRect(
            color = color,
            topLeft = Offset.Zero,
            size = Size(size.width * level.toFloat().coerceIn(0f, 1f), size.height),
            cornerRadius = CornerRadius(size.height / 2f),
        )
    }
}

@Composable
fun MusicRecognitionScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // The coordinator, the status text and the `launching` flag are all remembered, so they
    // persist across recompositions but reset when the screen is recreated.
    val coordinator = remember { MusicRecognitionCoordinator() }
    val status = remember { mutableStateOf<String?>(null) }
    val launching = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The provider is chosen once; while the screen stays composed, its display name is not looked
    // up again.
    val provider = remember { coordinator.selectProvider(context) }

    WearScreen(title = stringResource(R.string.music_title)) {
        item {
            Text(
                text = stringResource(R.string.music_intro),
                style = MaterialTheme.typography.body2,
                color = MaterialTheme.colors.onSurfaceVariant,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }

        item {
            Text(
                text = stringResource(R.string.music_provider, provider.displayName),
                style = MaterialTheme.typography.caption2,
                color = MaterialTheme.colors.onSurfaceVariant,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }

        // `micBusyHint` is called on every recomposition rather than remembered, so the hint
        // reflects whatever the coordinator reports at that moment.
        coordinator.micBusyHint()?.let { hint ->
            item {
                Text(
                    text = hint,
                    style = MaterialTheme.typography.caption2,
                    color = MaterialTheme.colors.error,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(horizontal = 8.dp),
                )
            }
        }

        item {
            Button(
                onClick = {
                    if (launching.value) return@Button
                    launching.value = true
                    status.value = null
                    scope.launch {
                        // `launchRecognition` suspends inside the screen's scope, so leaving the
                        // screen cancels it. A null result leaves no status line, and the button
                        // is re-enabled once the call returns.
                        status.value = coordinator.launchRecognition(context)
                        launching.value = false
                    }
                },
                enabled = !launching.value,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.music_recognize))
            }
        }

        // The status line appears only after a recognition attempt has returned a non-null string.
        status.value?.let { msg ->
            item {
                Text(
                    text = msg,
                    style = MaterialTheme.typography.caption2,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.padding(horizontal = 8.dp),
                )
            }
        }

        item {
            Text(
                text = stringResource(R.string.music_privacy),
                style = MaterialTheme.typography.caption2,
                color = MaterialTheme.colors.onSurfaceVariant,
                textAlign = TextAlign.Center,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }

        item {
            // Unlike the sound screen, Back here has nothing to stop first and passes the click
            // straight to the callback.
            Button(
                onClick = onBack,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(stringResource(R.string.action_back))
            }
        }
    }
}
