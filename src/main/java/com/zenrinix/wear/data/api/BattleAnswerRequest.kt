/*
 * Serializable battle answer payload whose SerialName annotations map fields to snake_case JSON
 * keys.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BattleAnswerRequest(
    @SerialName("question_id") val questionId: Long,
    val answer: String,
    @SerialName("response_time_ms") val responseTimeMs: Long? = null,
)
