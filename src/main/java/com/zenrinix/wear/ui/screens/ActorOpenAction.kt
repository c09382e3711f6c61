/*
 * Wraps an actor as a no-argument callback that opens it by type and numeric id.
 */
package com.zenrinix.wear.ui.screens

import com.zenrinix.wear.data.api.ActorDto

internal class ActorOpenAction(
    val onOpenActor: (String, Long) -> Unit,
    val actor: ActorDto,
) : Function0<Unit> {
    override fun invoke() {
        onOpenActor(actor.type, actor.numericId)
    }
}
