/*
 * Holds one decoded page of motion items, plus a flag for whether more pages remain.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so input missing any key still decodes; JSON key has_more fills
 * hasMore.
 */
@Serializable
data class MotionListResponse(
    val items: List<MotionMoveDto> = emptyList(),
    val page: Int = 1,
    @SerialName("has_more") val hasMore: Boolean = false,
    val scope: String = "",
    val mode: String = "",
)
