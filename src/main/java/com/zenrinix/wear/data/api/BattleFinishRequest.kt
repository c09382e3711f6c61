/*
 * Serializable request body holding one mode field, which has a default so it can be left out when
 * decoding.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class BattleFinishRequest(val mode: String = "")
