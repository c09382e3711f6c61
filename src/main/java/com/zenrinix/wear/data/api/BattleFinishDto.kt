/*
 * Carries a finished battle's result decoded from snake_case JSON: score, answer and question
 * counts, level and XP gained, plus the already_done flag.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so JSON missing any key still decodes, giving false, 0 or "solo"
 * for that field instead of failing.
 */
@Serializable
data class BattleFinishDto(
    val finished: Boolean = false,
    @SerialName("session_id") val sessionId: Long = 0L,
    @SerialName("game_id") val gameId: Long = 0L,
    val mode: String = "solo",
    val score: Int = 0,
    @SerialName("correct_count") val correctCount: Int = 0,
    @SerialName("answer_count") val answerCount: Int = 0,
    @SerialName("question_count") val questionCount: Int = 0,
    @SerialName("already_done") val alreadyDone: Boolean = false,
    val level: Int = 0,
    @SerialName("level_up") val levelUp: Boolean = false,
    @SerialName("xp_gained") val xpGained: Int = 0,
)
