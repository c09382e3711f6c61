/*
 * Describes the server's reply to one submitted battle answer, which kotlinx.serialization
 * decodes, mapping the snake_case keys through SerialName.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a missing key decodes as false, zero, an empty string or a
 * default BattleProgressDto instead of failing.
 */
@Serializable
data class BattleAnswerResultDto(
    val correct: Boolean = false,
    @SerialName("score_delta") val scoreDelta: Int = 0,
    val score: Int = 0,
    val selected: String = "",
    @SerialName("correct_answer") val correctAnswer: String = "",
    @SerialName("correct_label") val correctLabel: String = "",
    val explanation: String = "",
    val progress: BattleProgressDto = BattleProgressDto(),
    val finished: Boolean = false,
    @SerialName("ready_to_finish") val readyToFinish: Boolean = false,
    @SerialName("question_id") val questionId: Long = 0,
)
