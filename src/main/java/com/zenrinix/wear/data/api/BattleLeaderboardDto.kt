/*
 * Serializable leaderboard payload with a scope and a list of item rows, both defaulted so either
 * key may be absent.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class BattleLeaderboardDto(
    val scope: String = "global",
    val items: List<BattleLeaderboardItemDto> = emptyList(),
)
