/*
 * Shows a Follow or Unfollow button for an actor. On tap, it launches ActorDetailFollowTask in the
 * caller's scope to request the opposite follow state. The busy, followMsg and reload states are
 * handed to that task. Setting busy before the launch disables the button, and clearing followMsg
 * removes any earlier message.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.FilledTonalButton
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.data.api.ActorDto
import com.zenrinix.wear.di.AppContainer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun ActorDetailFollowButton(
    actor: ActorDto,
    scope: CoroutineScope,
    container: AppContainer,
    onPair: () -> Unit,
    busy: MutableState<Boolean>,
    followMsg: MutableState<String?>,
    reload: MutableIntState,
) {
    FilledTonalButton(
        onClick = {
            busy.value = true
            followMsg.value = null
            // Toggle the current follow state
            val want = !actor.followed
            scope.launch {
                // For a followed actor want is false, so the task is asked to unfollow.
                ActorDetailFollowTask(container, actor, want, busy, reload, onPair, followMsg)()
            }
        },
        modifier = Modifier.fillMaxWidth().padding(vertical = 2.dp),
        enabled = !busy.value,
    ) { Text(if (actor.followed) "Unfollow" else "Follow") }
}
