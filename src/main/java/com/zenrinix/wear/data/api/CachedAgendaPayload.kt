/*
 * Serializable snapshot of cached event summaries and their cache time; missing fields decode as
 * an empty list or zero.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CachedAgendaPayload(
    val events: List<CachedEventSummary> = emptyList(),
    @SerialName("cached_at") val cachedAt: Long = 0,
)
