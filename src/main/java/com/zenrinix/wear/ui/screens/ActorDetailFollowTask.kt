package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.zenrinix.wear.data.api.ActorDto
import com.zenrinix.wear.data.repo.PremiumRequiredException
import com.zenrinix.wear.di.AppContainer
import com.zenrinix.wear.util.isAuthExpired
import com.zenrinix.wear.util.toUiError

/**
 * Follows ([want] true) or unfollows [actor] through the repository. Premium refusals show the
 * premium message, an expired session opens pairing, other failures show their message.
 */
internal class ActorDetailFollowTask(
    private val container: AppContainer,
    private val actor: ActorDto,
    private val want: Boolean,
    private val busy: MutableState<Boolean>,
    private val reload: MutableIntState,
    private val onPair: () -> Unit,
    private val followMsg: MutableState<String?>,
) {
    suspend operator fun invoke() {
        container.actorsRepository.follow(actor.numericId, want)
            .onSuccess {
                followMsg.value = null
                // The followed flag is not flipped locally. The detail is refetched, so the label
                // reflects the server's answer. This briefly swaps the screen to Loading.
                reload.intValue++
            }
            .onFailure { t ->
                when {
                    t is PremiumRequiredException -> followMsg.value = t.message
                    t.isAuthExpired() -> onPair()
                    else -> followMsg.value = t.toUiError().message
                }
            }
        // Reached after every outcome, so the button is re-enabled after errors as well as success.
        busy.value = false
    }
}
