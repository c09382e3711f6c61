/*
 * Holds a battle status response decoded with kotlinx.serialization, mapping snake_case JSON keys
 * onto Kotlin properties.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so missing keys decode to false, default-constructed nested
 * objects or an empty source instead of failing.
 */
@Serializable
data class BattleStatusDto(
    val available: Boolean = false,
    @SerialName("can_play")
    val canPlay: Boolean = false,
    val modes: BattleModesDto = BattleModesDto(),
    val solo: BattleSoloStatusDto = BattleSoloStatusDto(),
    val daily: BattleDailyStatusDto = BattleDailyStatusDto(),
    val stats: BattleStatsDto = BattleStatsDto(),
    @SerialName("mycred_enabled")
    val mycredEnabled: Boolean = false,
    val source: String = ""
)
