/*
 * Holds three progress counters; each defaults to zero when missing during deserialization.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class BattleProgressDto(
    val current: Int = 0,
    val total: Int = 0,
    val answered: Int = 0
)
