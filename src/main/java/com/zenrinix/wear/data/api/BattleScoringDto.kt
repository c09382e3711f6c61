/*
 * Maps the snake_case scoring JSON keys; absent keys default to 100 points for a correct answer
 * and 0 for a wrong one.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BattleScoringDto(
    @SerialName("points_correct") val pointsCorrect: Int = 100,
    @SerialName("points_wrong") val pointsWrong: Int = 0,
)
