/*
 * Serializable model of a live feed payload, where keys absent from the input decode to their
 * default values.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON key fetched_at maps to fetchedAt.
 */
@Serializable
data class LiveFeedResponse(
    val items: List<LiveFeedItemDto> = emptyList(),
    @SerialName("fetched_at") val fetchedAt: String = "",
)
