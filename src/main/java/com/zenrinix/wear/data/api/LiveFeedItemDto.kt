/*
 * Models one live feed entry decoded from JSON; every field is nullable with a null default, so an
 * entry still decodes when any key is missing.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LiveFeedItemDto(
    val id: Long? = null,
    @SerialName("feedback_type") val feedbackType: String? = null,
    val type: String? = null,
    val value: String? = null,
    val comment: String? = null,
    @SerialName("created_at") val createdAt: String? = null,
)
