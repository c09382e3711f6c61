package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Cached live snapshot: the events, the upstream `fetched_at` and freshness,
 * plus the timestamp stored with the snapshot.
 */
@Serializable
data class CachedLivePayload(
    val items: List<EventDto> = emptyList(),
    @SerialName("fetched_at") val fetchedAt: String = "",
    @SerialName("freshness_seconds") val freshnessSeconds: Int = 30,
    @SerialName("cached_at") val cachedAt: Long = 0L,
)
