package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One page of the user's alerts with the unread count. */
@Serializable
data class AlertsResponse(
    val items: List<AlertDto> = emptyList(),
    val unread: Int = 0,
    @SerialName("has_more") val hasMore: Boolean = false,
)
