/*
 * Decoded live check-in result; every field has a default, so absent JSON keys decode to false or
 * null.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LiveCheckInResponse(
    val ok: Boolean = false,
    @SerialName("event_id") val eventId: Long? = null,
    @SerialName("presence_id") val presenceId: Long? = null,
    val type: String? = null,
)
