/*
 * Loads the user's favourite events from the API and sets or clears the favourite flag on one
 * event. Both methods stop before any request when no access token is stored. `list` writes each
 * successful fetch to the offline cache, and rebuilds minimal events from that cache when a
 * failure counts as offline.
 */
package com.zenrinix.wear.data.repo

import com.zenrinix.wear.data.api.ZenrinixApi
import com.zenrinix.wear.data.api.EventDto
import com.zenrinix.wear.data.auth.TokenStore
import com.zenrinix.wear.data.cache.OfflineCache
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.util.AuthExpiredException
import com.zenrinix.wear.util.isAuthExpired
import com.zenrinix.wear.util.isOffline
import com.zenrinix.wear.util.toUiError

/**
 * Favoris de l'utilisateur, avec repli sur les identifiants mis en cache hors ligne.
 */
class FavoritesRepository(
    private val api: ZenrinixApi,
    private val cache: OfflineCache,
    private val tokenStore: TokenStore,
) {
    suspend fun list(limit: Int = 30): UiState<List<EventDto>> {
        if (tokenStore.readAccessToken().isNullOrBlank()) return UiState.AuthExpired
        return try {
            val items = api.favorites(limit = limit, perPage = limit).items
            // The cache receives every successful fetch, including an empty one, before the empty
            // check.
            cache.saveFavoriteIds(items)
            if (items.isEmpty()) UiState.Empty else UiState.Success(items)
        } catch (t: Throwable) {
            // Auth expiry is tested before offline, so it never falls back to the cache;
            // non-offline errors map to a UI error.
            when {
                t.isAuthExpired() -> UiState.AuthExpired
                !t.isOffline() -> t.toUiError()
                else -> {
                    // Cached entries hold only ids and titles, so start stays empty.
                    val cached = cache.getFavoriteIds()
                    // Titles are looked up by the id as a string; id 42 with no title becomes
                    // "Événement #42".
                    if (cached == null || cached.ids.isEmpty()) UiState.Offline
                    else UiState.Success(
                        data = cached.ids.map { id ->
                            EventDto(
                                id = id,
                                title = cached.titles[id.toString()] ?: "Événement #$id",
                                start = "",
                                favorite = true,
                            )
                        },
                        fromCache = true,
                    )
                }
            }
        }
    }

    suspend fun setFavorite(eventId: Long, favorite: Boolean): Result<Boolean> {
        if (tokenStore.readAccessToken().isNullOrBlank()) {
            return Result.failure(AuthExpiredException())
        }
        return try {
            val resp = if (favorite) api.addFavorite(eventId) else api.removeFavorite(eventId)
            // Success carries the flag the server returns; any Throwable from either call is
            // returned as a failure, not rethrown.
            Result.success(resp.favorite)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
