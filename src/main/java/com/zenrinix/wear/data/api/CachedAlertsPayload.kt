/*
 * Serializable snapshot of cached alerts, an unread count and the cache time, read from the
 * "cached_at" key.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CachedAlertsPayload(
    val items: List<AlertDto> = emptyList(),
    val unread: Int = 0,
    @SerialName("cached_at") val cachedAt: Long = 0,
)
