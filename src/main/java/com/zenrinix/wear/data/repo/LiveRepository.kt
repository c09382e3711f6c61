/*
 * Wraps the live-event API calls behind a stored-token check, so every public method returns early
 * without a network call when the access token is null or blank. The list call saves each
 * successful response to the offline cache and, on failures other than expired auth, falls back to
 * a non-empty cached list. Summary maps errors to typed UI states, while check-in, feedback and
 * detection wrap the raw outcome in Result for the caller to interpret.
 */
package com.zenrinix.wear.data.repo

import com.zenrinix.wear.data.api.ZenrinixApi
import com.zenrinix.wear.data.api.LiveCheckInRequest
import com.zenrinix.wear.data.api.LiveCheckInResponse
import com.zenrinix.wear.data.api.LiveDetectRequest
import com.zenrinix.wear.data.api.LiveDetectResponse
import com.zenrinix.wear.data.api.LiveFeedbackRequest
import com.zenrinix.wear.data.api.LiveFeedbackResponse
import com.zenrinix.wear.data.api.LiveListResponse
import com.zenrinix.wear.data.api.LiveSummaryDto
import com.zenrinix.wear.data.auth.TokenStore
import com.zenrinix.wear.data.cache.OfflineCache
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.util.AuthExpiredException
import com.zenrinix.wear.util.isAuthExpired
import com.zenrinix.wear.util.isOffline
import com.zenrinix.wear.util.toUiError

/**
 * Repository "What's Live Now" — offline-first (cache + badge stale) + niveau
 * token (aucun appel si absent).
 */
class LiveRepository(
    private val api: ZenrinixApi,
    private val cache: OfflineCache,
    private val tokenStore: TokenStore,
) {

    /**
     * Liste "Live now". Précédence token → réseau (save) → fallback cache → typé.
     * Un 401 => JAMAIS de fallback cache.
     */
    suspend fun list(limit: Int = 20): UiState<LiveListUi> {
        // An absent or blank token yields AuthExpired before any request is made, so neither the
        // network nor the cache is touched.
        if (tokenStore.readAccessToken().isNullOrBlank()) return UiState.AuthExpired
        return try {
            val resp = api.liveList(limit, limit)
            // The save happens before mapping, so even a response with no items overwrites the
            // cached list.
            cache.saveLiveList(resp)
            toUi(resp, stale = false)
        } catch (t: Throwable) {
            when {
                // Expired auth is tested first, so a 401 never surfaces stale cached data.
                t.isAuthExpired() -> UiState.AuthExpired
                else -> {
                    val cached = cache.getLiveList()
                    when {
                        // An empty cached list counts as no cache and falls through to Offline or
                        // a typed error; the staleness flag comes from the cache rather than being
                        // fixed.
                        cached != null && cached.items.isNotEmpty() -> UiState.Success(
                            LiveListUi(cached.items, cached.fetchedAt, cached.freshnessSeconds, cache.isLiveStale(cached)),
                            true,
                        )
                        // Offline is reported only when no usable cached list exists.
                        t.isOffline() -> UiState.Offline
                        else -> t.toUiError()
                    }
                }
            }
        }
    }

    /** Détail d'un live. */
    suspend fun summary(eventId: Long): UiState<LiveSummaryDto> {
        if (tokenStore.readAccessToken().isNullOrBlank()) return UiState.AuthExpired
        return try {
            UiState.Success(api.liveSummary(eventId))
        } catch (t: Throwable) {
            when {
                // There is no cache fallback here; errors map straight to a state, with auth
                // checked first.
                t.isAuthExpired() -> UiState.AuthExpired
                t.isOffline() -> UiState.Offline
                else -> t.toUiError()
            }
        }
    }

    /** Check-in "I'm here". */
    suspend fun checkIn(eventId: Long, type: String = "here"): Result<LiveCheckInResponse> {
        // A missing token becomes an AuthExpiredException failure, mirroring the AuthExpired state
        // returned by list and summary.
        if (tokenStore.readAccessToken().isNullOrBlank()) return Result.failure(AuthExpiredException())
        return try {
            Result.success(api.liveCheckIn(eventId, LiveCheckInRequest(type)))
        } catch (t: Throwable) {
            // Every thrown error, including expired auth, is returned unmapped, so the caller must
            // classify it.
            Result.failure(t)
        }
    }

    /** Feedback sur un live. */
    suspend fun feedback(eventId: Long, type: String, value: String = ""): Result<LiveFeedbackResponse> {
        if (tokenStore.readAccessToken().isNullOrBlank()) return Result.failure(AuthExpiredException())
        return try {
            Result.success(api.liveFeedback(eventId, LiveFeedbackRequest(type, value)))
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /** "Je suis sur place" : détection d'un live à partir de la position. */
    suspend fun detect(lat: Double, lng: Double): Result<LiveDetectResponse> {
        if (tokenStore.readAccessToken().isNullOrBlank()) return Result.failure(AuthExpiredException())
        return try {
            Result.success(api.liveDetect(LiveDetectRequest(lat, lng)))
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    private fun toUi(resp: LiveListResponse, stale: Boolean): UiState<LiveListUi> {
        // A fresh response with zero items maps to Empty rather than to a Success holding an empty
        // list.
        if (resp.items.isEmpty()) return UiState.Empty
        return UiState.Success(
            LiveListUi(resp.items, resp.fetchedAt, resp.freshnessSeconds, stale),
        )
    }
}
