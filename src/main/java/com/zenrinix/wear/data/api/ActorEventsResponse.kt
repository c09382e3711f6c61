/*
 * Deserialized event list with total, type and id; absent fields take these defaults.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ActorEventsResponse(
    val items: List<EventDto> = emptyList(),
    val total: Int = 0,
    val type: String = "",
    val id: Long = 0L,
)
