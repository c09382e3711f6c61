/*
 * Wraps the actor list, detail and events API calls so that each returns a `UiState` instead of
 * throwing. Each failure is sorted in a fixed order: auth expiry, then offline, then a generic
 * error. Following and unfollowing works differently: it returns a `Result` and checks for a
 * stored access token before any network call.
 */
package com.zenrinix.wear.data.repo

import com.zenrinix.wear.data.api.ActorDto
import com.zenrinix.wear.data.api.ActorEventsResponse
import com.zenrinix.wear.data.api.ActorFollowResponse
import com.zenrinix.wear.data.api.ActorsResponse
import com.zenrinix.wear.data.api.ZenrinixApi
import com.zenrinix.wear.data.auth.TokenStore
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.util.AuthExpiredException
import com.zenrinix.wear.util.isAuthExpired
import com.zenrinix.wear.util.isOffline
import com.zenrinix.wear.util.toUiError
import retrofit2.HttpException

class ActorsRepository(
    private val api: ZenrinixApi,
    private val tokenStore: TokenStore,
) {

    /**
     * Page size is fixed at 12. `isAuthExpired` is tested before `isOffline`, so a throwable
     * matching both becomes `AuthExpired`.
     */
    suspend fun list(type: String, page: Int = 1): UiState<ActorsResponse> =
        try {
            UiState.Success(api.actors(type = type, page = page, perPage = 12))
        } catch (t: Throwable) {
            if (t.isAuthExpired()) UiState.AuthExpired
            else if (t.isOffline()) UiState.Offline
            else t.toUiError()
        }

    suspend fun detail(type: String, id: Long): UiState<ActorDto> =
        try {
            UiState.Success(api.actorDetail(type = type, id = id))
        } catch (t: Throwable) {
            if (t.isAuthExpired()) UiState.AuthExpired
            else if (t.isOffline()) UiState.Offline
            else t.toUiError()
        }

    /**
     * Requests at most 10 events per call, using the same failure mapping as `list` and `detail`.
     */
    suspend fun events(type: String, id: Long): UiState<ActorEventsResponse> =
        try {
            UiState.Success(api.actorEvents(type = type, id = id, limit = 10))
        } catch (t: Throwable) {
            if (t.isAuthExpired()) UiState.AuthExpired
            else if (t.isOffline()) UiState.Offline
            else t.toUiError()
        }

    /**
     * Follow or unfollow an organizer. Returns:
     *  - Result.success(response) when the call succeeds
     *  - Result.failure(AuthExpiredException) when no access token is stored
     *  - Result.failure(PremiumRequiredException) on 403
     *  - Result.failure(other throwable) for any other error
     */
    suspend fun follow(organizerId: Long, follow: Boolean): Result<ActorFollowResponse> {
        val token = tokenStore.readAccessToken()
        // A null or blank token returns early, so no request is sent.
        if (token.isNullOrBlank()) {
            return Result.failure(AuthExpiredException())
        }
        return try {
            val resp = if (follow) {
                api.followOrganizer(organizerId)
            } else {
                api.unfollowOrganizer(organizerId)
            }
            Result.success(resp)
        } catch (t: Throwable) {
            // Only an `HttpException` with code 403 is remapped. Every other HTTP status and every
            // non-HTTP throwable is returned unchanged inside the failure.
            if (t is HttpException && t.code() == 403) {
                Result.failure(PremiumRequiredException())
            } else {
                Result.failure(t)
            }
        }
    }
}
