/*
 * Fetches alerts through the API only when an access token is present, and copies results into the
 * offline cache. It turns outcomes into UI states or Result values. list and syncForNotifications
 * store the fetched page, while unreadCount refreshes only the cached count. On failure, list
 * falls back to cached items, while the mark calls pass the exception on.
 */
package com.zenrinix.wear.data.repo

import com.zenrinix.wear.data.api.AlertDto
import com.zenrinix.wear.data.api.AlertsResponse
import com.zenrinix.wear.data.api.ZenrinixApi
import com.zenrinix.wear.data.auth.TokenStore
import com.zenrinix.wear.data.cache.OfflineCache
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.util.AuthExpiredException
import com.zenrinix.wear.util.isAuthExpired
import com.zenrinix.wear.util.isOffline
import com.zenrinix.wear.util.toUiError

class AlertsRepository(
    private val api: ZenrinixApi,
    private val cache: OfflineCache,
    private val tokenStore: TokenStore,
) {
    /**
     * A null or blank token returns AuthExpired before any network or cache access.
     */
    suspend fun list(page: Int = 1, perPage: Int = 20): UiState<AlertsUi> {
        val token = tokenStore.readAccessToken()
        if (token.isNullOrBlank()) return UiState.AuthExpired
        return try {
            val resp = api.alerts(page, perPage)
            cache.saveAlerts(resp.items, resp.unread)
            // Returns Empty only when there are no items and nothing unread, so zero items with
            // unread 3 still gives Success.
            if (resp.items.isEmpty() && resp.unread == 0) UiState.Empty
            else UiState.Success(
                AlertsUi(
                    items = resp.items,
                    unread = resp.unread,
                    hasMore = resp.hasMore,
                )
            )
        } catch (t: Throwable) {
            // Checked before the cache so cached data never hides an expired session.
            if (t.isAuthExpired()) return UiState.AuthExpired
            val cached = cache.getAlerts()
            // A cached list with no items counts as no cache, so the result then depends on
            // whether the failure is offline.
            if (cached != null && cached.items.isNotEmpty()) {
                // hasMore keeps its default false, since the cached value supplies only items and
                // unread.
                UiState.Success(AlertsUi(items = cached.items, unread = cached.unread), fromCache = true)
            } else {
                if (t.isOffline()) UiState.Offline else t.toUiError()
            }
        }
    }

    suspend fun unreadCount(): Int {
        val token = tokenStore.readAccessToken()
        if (token.isNullOrBlank()) return 0
        return try {
            // perPage 1 keeps the request small, because only unread is used.
            val resp = api.alerts(page = 1, perPage = 1)
            // Only the count is new: the cached page keeps its items for the offline list.
            cache.saveAlerts(cache.getAlerts()?.items ?: emptyList(), resp.unread)
            resp.unread
        } catch (_: Throwable) {
            // Any failure returns the last cached count, or 0 when nothing is cached.
            cache.getAlerts()?.unread ?: 0
        }
    }

    suspend fun markRead(id: Long): Result<AlertDto> {
        val token = tokenStore.readAccessToken()
        if (token.isNullOrBlank()) return Result.failure(AuthExpiredException())
        return try {
            val resp = api.markAlertRead(id)
            // A response without an item makes checkNotNull throw, and the catch below turns that
            // into a failure.
            Result.success(checkNotNull(resp.item))
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    suspend fun markAllRead(): Result<Int> {
        val token = tokenStore.readAccessToken()
        if (token.isNullOrBlank()) return Result.failure(AuthExpiredException())
        return try {
            val resp = api.markAllAlertsRead()
            // The cache is not updated here, so a cached unread count stays stale until the next
            // fetch.
            Result.success(resp.unread)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    suspend fun syncForNotifications(): Result<AlertsResponse> {
        val token = tokenStore.readAccessToken()
        if (token.isNullOrBlank()) return Result.failure(AuthExpiredException())
        return try {
            val resp = api.alerts(page = 1, perPage = 20)
            cache.saveAlerts(resp.items, resp.unread)
            Result.success(resp)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
