/*
 * Holds a list of music styles from the API; any missing fields default to no items, ready set to
 * true, and full_library set to false.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MusicStylesResponse(
    val items: List<MusicStyleDto> = emptyList(),
    val ready: Boolean = true,
    @SerialName("full_library") val fullLibrary: Boolean = false
)
