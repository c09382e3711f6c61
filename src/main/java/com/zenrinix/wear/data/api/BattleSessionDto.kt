/*
 * Models a battle session decoded from JSON, mapping snake_case keys such as session_id and
 * correct_count onto camelCase Kotlin properties.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a response that omits any key still decodes; mode then falls
 * back to solo, and the single question stays null beside an empty questions list.
 */
@Serializable
data class BattleSessionDto(
    @SerialName("session_id") val sessionId: Long = 0,
    @SerialName("game_id") val gameId: Long = 0,
    val mode: String = "solo",
    val resumed: Boolean = false,
    val questions: List<BattleQuestionDto> = emptyList(),
    val question: BattleQuestionDto? = null,
    val progress: BattleProgressDto = BattleProgressDto(),
    val score: Int = 0,
    val scoring: BattleScoringDto = BattleScoringDto(),
    val finished: Boolean = false,
    @SerialName("correct_count") val correctCount: Int = 0,
    val status: String = "",
)
