/*
 * Shows a full-width button that resumes the saved battle session through the battle repository.
 * Busy, saved-session id and error are states shared with the caller. A click sets busy, which
 * disables the button. A coroutine on the given scope then resumes, clears busy, and passes the
 * session to onStartPlay or stores the failure message in error.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.BattleSessionDto
import com.zenrinix.wear.di.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BattleHomeResumeItem(
    private val scope: CoroutineScope,
    private val container: AppContainer,
    private val onStartPlay: (BattleSessionDto) -> Unit,
    private val busy: MutableState<Boolean>,
    private val savedSessionId: MutableState<Long>,
    private val error: MutableState<String?>,
) {
    @Composable
    operator fun ScalingLazyListItemScope.invoke() {
        FilledTonalButton(
            onClick = {
                busy.value = true
                scope.launch {
                    // The id is read at click time, and busy clears before either branch runs, so
                    // the button re-enables on success too.
                    container.battleRepository.resume(savedSessionId.value)
                        .also { busy.value = false }
                        .onSuccess(onStartPlay)
                        .onFailure { error.value = it.message }
                }
            },
            enabled = !busy.value,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 2.dp),
        ) { Text(stringResource(R.string.battle_resume)) }
    }
}
