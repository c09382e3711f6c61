/*
 * Decodes one page of actor results from JSON, mapping the snake_case keys to camelCase
 * properties.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes to that value instead of failing.
 */
@Serializable
data class ActorsResponse(
    val items: List<ActorDto> = emptyList(),
    val page: Int = 1,
    @SerialName("per_page") val perPage: Int = 12,
    val total: Int? = null,
    @SerialName("has_more") val hasMore: Boolean = false,
    val type: String = "",
    val label: String = "",
)
