/*
 * Carries a player's battle progress, mapping snake_case serialized keys to camelCase properties.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent fields decode to their defaults: level 1, every other count 0.
 */
@Serializable
data class BattleStatsDto(
    val level: Int = 1,
    val xp: Int = 0,
    @SerialName("games_count") val gamesCount: Int = 0,
    @SerialName("correct_total") val correctTotal: Int = 0,
    @SerialName("best_score") val bestScore: Int = 0,
)
