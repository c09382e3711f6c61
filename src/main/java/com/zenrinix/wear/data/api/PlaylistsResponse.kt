/*
 * Holds one page of playlists decoded from JSON; every field has a default, so absent keys produce
 * an empty first page.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The snake_case keys "has_more" and "premium_gated" map to camelCase properties through
 * SerialName.
 */
@Serializable
data class PlaylistsResponse(
    val items: List<PlaylistDto> = emptyList(),
    val page: Int = 1,
    @SerialName("has_more") val hasMore: Boolean = false,
    val style: String = "",
    @SerialName("premium_gated") val premiumGated: Boolean = false,
)
