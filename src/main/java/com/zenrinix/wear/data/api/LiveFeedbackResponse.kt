/*
 * Holds a decoded live feedback reply; any missing key falls back to false or null.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LiveFeedbackResponse(
    val ok: Boolean = false,
    @SerialName("feedback_id") val feedbackId: Long? = null,
    val type: String? = null,
)
