package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

/**
 * Résumé d'un évènement mis en cache.
 */
@Serializable
data class CachedEventSummary(
    val id: Long,
    val title: String,
    val start: String,
    val place: String? = null,
    val favorite: Boolean = false,
    val live: Boolean = false,
)
