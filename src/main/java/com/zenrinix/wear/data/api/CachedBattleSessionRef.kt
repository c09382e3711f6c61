package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Référence mise en cache vers une session de bataille.
 */
@Serializable
data class CachedBattleSessionRef(
    @SerialName("session_id") val sessionId: Long = 0,
    val mode: String = "solo",
    @SerialName("cached_at") val cachedAt: Long = 0,
)
