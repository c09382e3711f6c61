/*
 * Models a live-detect reply: candidate events, empty when absent, plus an optional event_id.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LiveDetectResponse(
    val candidates: List<EventDto> = emptyList(),
    @SerialName("event_id") val eventId: Long? = null,
)
