package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One paginated page of dancepedia entries.
 * `@SerialName` keeps the wire key independent of Kotlin casing. */
@Serializable
data class DancepediaListResponse(
    val items: List<DancepediaEntryDto> = emptyList(),
    val page: Int = 1,
    @SerialName("has_more") val hasMore: Boolean = false,
    val type: String = "",
    val mode: String = "",
    @SerialName("favorites_supported") val favoritesSupported: Boolean = false,
)
