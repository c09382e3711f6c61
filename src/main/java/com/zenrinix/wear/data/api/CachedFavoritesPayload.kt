package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ── Favorites local-cache wire format ─────────────────────────────────────────

/**
 * Cached snapshot of the favorite ids together with a title for each.
 *
 * [titles] is keyed by the id as a string.
 *
 * [cachedAt] is the timestamp stored with the snapshot.
 */
@Serializable
data class CachedFavoritesPayload(
    val ids: List<Long> = emptyList(),
    val titles: Map<String, String> = emptyMap(),
    @SerialName("cached_at") val cachedAt: Long = 0L,
)
