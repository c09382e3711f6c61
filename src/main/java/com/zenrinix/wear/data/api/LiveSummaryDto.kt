package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * `summary` is a free-form map of JSON values keyed by string.
 */
@Serializable
data class LiveSummaryDto(
    @SerialName("event_id") val eventId: Long,
    val title: String = "",
    val live: Boolean = true,
    val location: LocationDto? = null,
    val start: String = "",
    @SerialName("fetched_at") val fetchedAt: String = "",
    val counts: LiveCountsDto = LiveCountsDto(),
    val summary: Map<String, JsonElement> = emptyMap(),
    @SerialName("feedback_types") val feedbackTypes: List<String> = emptyList(),
    val actions: LiveActionsDto = LiveActionsDto(),
)
