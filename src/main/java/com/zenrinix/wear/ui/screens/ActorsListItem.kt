/*
 * Draws the actor at the given index as a row in a scaling lazy list. Tapping the row passes that
 * actor's id and name to onOpenActor.
 */
package com.zenrinix.wear.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.wear.compose.foundation.lazy.ScalingLazyListItemScope
import com.zenrinix.wear.data.api.ActorDto

internal class ActorsListItem(
    private val items: List<ActorDto>,
    private val onOpenActor: (String, String) -> Unit,
) : ListItem {
    @Composable
    override fun ScalingLazyListItemScope.Item(index: Int) {
        val data = items[index]
        // The lambda is keyed on both the callback and the actor, so recomposition reuses it until
        // either one changes.
        val openCallback = remember(onOpenActor, data) {
            { onOpenActor(data.id, data.name) }
        }
        ActorRow(actor = data, onClick = openCallback)
    }
}
