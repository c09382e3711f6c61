/*
 * Draws the full-width submit button for a battle. A tap clears the offline notice and then
 * launches a BattlePlaySubmit in the caller's coroutine scope. That call updates the same session,
 * score, question and offline states that the button received, so the other battle items recompose
 * from its result.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text

import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.BattleQuestionDto
import com.zenrinix.wear.data.api.BattleSessionDto
import com.zenrinix.wear.di.AppContainer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class BattleSubmitButton(
    private val scope: CoroutineScope,
    private val container: AppContainer,
    private val offlineMsg: MutableState<Boolean>,
    private val session: MutableState<BattleSessionDto>,
    private val score: MutableIntState,
    private val question: MutableState<BattleQuestionDto?>,
) {
    @Composable
    operator fun invoke(
        itemScope: ScalingLazyListItemScope,
    ) {
        // offlineMsg is cleared before the launch so an earlier offline notice disappears at once
        // on retry. It reappears only if this new call also fails offline.
        FilledTonalButton(
            onClick = {
                offlineMsg.value = false
                scope.launch {
                    // Each tap builds a fresh BattlePlaySubmit and runs it in its own coroutine.
                    // Nothing here stops a second tap while one call is still running, so the call
                    // that finishes last decides the final states.
                    BattlePlaySubmit(container, session, score, question, offlineMsg)()
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) { Text(text = stringResource(R.string.battle_submit)) }
    }
}
