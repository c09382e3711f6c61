/*
 * Serializable leaderboard row with rank, name and score; the name is read from the display_name
 * key, and any missing field takes its default.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class BattleLeaderboardItemDto(
    val rank: Int = 0,
    @SerialName("display_name")
    val displayName: String = "",
    val score: Int = 0,
)
