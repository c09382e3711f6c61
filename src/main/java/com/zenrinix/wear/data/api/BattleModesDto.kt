/*
 * Holds two mode flags; each defaults to false when absent during deserialization.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class BattleModesDto(
    val solo: Boolean = false,
    val daily: Boolean = false
)
