/*
 * This is a suspend function object that the submit button creates and launches on each tap. It
 * takes the session id from the shared session state and asks the battle repository to resume that
 * session. It then writes the result back into the session, score and question states that the
 * progress and question items read.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.zenrinix.wear.data.api.BattleQuestionDto
import com.zenrinix.wear.data.api.BattleSessionDto
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.util.isOffline

// Reloads the current session; on success refreshes score and question, on an offline failure shows the offline message.
internal class BattlePlaySubmit(
    private val container: AppContainer,
    private val session: MutableState<BattleSessionDto>,
    private val score: MutableIntState,
    private val question: MutableState<BattleQuestionDto?>,
    private val offlineMsg: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        val sessionId = session.value.sessionId
        val r = container.battleRepository.resume(sessionId)
        // All three states change together only on success; a failed call leaves the last session,
        // score and question on screen.
        r.onSuccess { resumed ->
            session.value = resumed
            score.intValue = resumed.score
            question.value = resumed.question
        }
        val e = r.exceptionOrNull()
        // This method only ever sets offlineMsg to true and ignores failures that are not offline,
        // so clearing the flag is left to the button, which resets it before each launch.
        if (e != null && e.isOffline()) offlineMsg.value = true
    }
}
