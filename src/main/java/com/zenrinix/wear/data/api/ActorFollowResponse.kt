/*
 * Carries a decoded API reply with ok, followed and already flags, two numeric ids, a text id and
 * an optional code and message.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so JSON that omits a key still decodes.
 */
@Serializable
data class ActorFollowResponse(
    val ok: Boolean = false,
    val followed: Boolean = false,
    val already: Boolean = false,
    @SerialName("mec_term_id") val mecTermId: Long = 0L,
    @SerialName("organizer_id") val organizerId: Long = 0L,
    val id: String = "",
    val code: String? = null,
    val message: String? = null,
)
