/*
 * Describes one alert decoded from JSON with kotlinx.serialization, mapping snake_case keys such
 * as event_id onto camelCase properties.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id is required; any absent key falls back to its default, so a missing severity decodes as
 * info.
 */
@Serializable
data class AlertDto(
    val id: Long,
    val type: String = "",
    val severity: String = "info",
    val title: String = "",
    val message: String = "",
    @SerialName("event_id") val eventId: Long? = null,
    @SerialName("created_at") val createdAt: String = "",
    val read: Boolean = false,
    val status: String? = null,
    @SerialName("deep_link") val deepLink: String? = null,
)
