/*
 * Starts a solo battle session and routes the outcome: success goes to onStartPlay, an
 * expired-auth failure to onPair, and any other failure into the shared error state.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.MutableState
import com.zenrinix.wear.data.api.BattleSessionDto
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.util.isAuthExpired

internal class BattleHomeSoloStart(
    private val container: AppContainer,
    private val onStartPlay: (BattleSessionDto) -> Unit,
    private val busy: MutableState<Boolean>,
    private val onPair: () -> Unit,
    private val error: MutableState<String?>,
) {
    /**
     * Clears busy once start returns, whatever the result, but never sets it.
     */
    suspend operator fun invoke() {
        container.battleRepository.start(mode = "solo")
            .also { busy.value = false }
            .onSuccess(onStartPlay)
            .onFailure { t ->
                // An expired session sends the user back to pairing instead of showing an error
                if (t.isAuthExpired()) {
                    onPair()
                } else {
                    // A failure with no message falls back to the fixed text.
                    error.value = t.message ?: "Erreur"
                }
            }
    }
}
