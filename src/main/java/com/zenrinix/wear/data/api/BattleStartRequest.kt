/*
 * Request body naming the battle mode, serialized with kotlinx.serialization and defaulting to
 * "solo".
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class BattleStartRequest(val mode: String = "solo")
