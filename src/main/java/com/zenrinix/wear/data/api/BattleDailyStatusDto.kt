/*
 * Holds a daily battle status decoded from JSON by kotlinx.serialization, with SerialName mapping
 * the snake_case keys onto Kotlin properties.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so a key missing from the payload decodes to false, zero, an empty
 * string or null instead of failing; only myScore can be null.
 */
@Serializable
data class BattleDailyStatusDto(
    val available: Boolean = false,
    @SerialName("can_play") val canPlay: Boolean = false,
    @SerialName("has_played_today") val hasPlayedToday: Boolean = false,
    @SerialName("in_progress") val inProgress: Boolean = false,
    @SerialName("game_id") val gameId: Long = 0,
    @SerialName("quiz_date") val quizDate: String = "",
    @SerialName("question_count") val questionCount: Int = 0,
    @SerialName("my_score") val myScore: Int? = null,
    @SerialName("current_streak") val currentStreak: Int = 0,
    @SerialName("best_streak") val bestStreak: Int = 0,
    @SerialName("time_until_next") val timeUntilNext: String = "",
)
