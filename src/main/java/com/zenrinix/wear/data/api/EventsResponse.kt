/*
 * Holds one decoded page of events, with fields for both cursor paging and page-number paging.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so any key missing from the JSON decodes as an empty list or null.
 */
@Serializable
data class EventsResponse(
    val items: List<EventDto> = emptyList(),
    @SerialName("next_cursor") val nextCursor: String? = null,
    val total: Int? = null,
    val page: Int? = null,
    @SerialName("per_page") val perPage: Int? = null,
    @SerialName("has_more") val hasMore: Boolean? = null,
)
