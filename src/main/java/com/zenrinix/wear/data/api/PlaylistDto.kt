/*
 * Holds one playlist record for kotlinx.serialization, mapping snake_case JSON keys such as
 * spotify_url onto camelCase properties.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON lacking any key still decodes; a missing resource_type
 * becomes "playlist".
 */
@Serializable
data class PlaylistDto(
    val id: Long = 0,
    val title: String = "",
    val styles: List<MusicStyleRef> = emptyList(),
    @SerialName("spotify_url") val spotifyUrl: String = "",
    @SerialName("spotify_uri") val spotifyUri: String = "",
    @SerialName("resource_type") val resourceType: String = "playlist",
    @SerialName("is_preview") val isPreview: Boolean = false,
    @SerialName("track_count") val trackCount: Int = 0,
    val image: String = "",
    @SerialName("phone_url") val phoneUrl: String = "",
    val context: String = "",
    val excerpt: String = "",
)
