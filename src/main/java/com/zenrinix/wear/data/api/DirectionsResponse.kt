/*
 * Carries a directions URL and an optional event id read from the JSON key event_id.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DirectionsResponse(
    val url: String,
    @SerialName("event_id") val eventId: Long? = null,
)
