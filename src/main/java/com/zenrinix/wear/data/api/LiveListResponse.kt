package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Wrapper object holding the event list together with fetch metadata
 * and an optional activity-duration value.
 */
@Serializable
data class LiveListResponse(
    val items: List<EventDto> = emptyList(),
    @SerialName("fetched_at") val fetchedAt: String = "",
    @SerialName("freshness_seconds") val freshnessSeconds: Int = 30,
    @SerialName("activity_minutes") val activityMinutes: Int? = null,
    val source: String? = null,
)
