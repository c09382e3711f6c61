/*
 * Describes whether a solo battle can be played, decoded from snake_case JSON keys via
 * kotlinx.serialization.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys take the defaults, so pointsPerCorrect stays 100 when omitted.
 */
@Serializable
data class BattleSoloStatusDto(
    @SerialName("can_play") val canPlay: Boolean = false,
    @SerialName("questions_per_game") val questionsPerGame: Int = 0,
    @SerialName("questions_available") val questionsAvailable: Int = 0,
    @SerialName("points_per_correct") val pointsPerCorrect: Int = 100,
    val message: String = "",
)
