/*
 * Wraps the battle API calls and turns each outcome into a UiState for the read-only screens
 * (status, leaderboard) or a Result for the session actions. Every method first reads the access
 * token and, if it is null or blank, reports auth-expired without calling the API. Start and
 * resume record the session id and mode in the offline cache, and finish clears them. This lets
 * resumeSaved reopen the last started or resumed session until a finish succeeds.
 */
package com.zenrinix.wear.data.repo

import com.zenrinix.wear.data.api.BattleAnswerRequest
import com.zenrinix.wear.data.api.BattleAnswerResultDto
import com.zenrinix.wear.data.api.BattleFinishDto
import com.zenrinix.wear.data.api.BattleFinishRequest
import com.zenrinix.wear.data.api.BattleLeaderboardDto
import com.zenrinix.wear.data.api.BattleSessionDto
import com.zenrinix.wear.data.api.BattleStartRequest
import com.zenrinix.wear.data.api.BattleStatusDto
import com.zenrinix.wear.data.api.ZenrinixApi
import com.zenrinix.wear.data.auth.TokenStore
import com.zenrinix.wear.data.cache.OfflineCache
import com.zenrinix.wear.data.model.UiState
import com.zenrinix.wear.util.AuthExpiredException
import com.zenrinix.wear.util.isAuthExpired
import com.zenrinix.wear.util.isOffline
import com.zenrinix.wear.util.toUiError

class BattleRepository(
    private val api: ZenrinixApi,
    private val cache: OfflineCache,
    private val tokenStore: TokenStore,
) {
    suspend fun status(): UiState<BattleStatusDto> {
        if (tokenStore.readAccessToken().isNullOrBlank()) return UiState.AuthExpired
        return try {
            UiState.Success(api.battleStatus())
        } catch (t: Throwable) {
            // The auth check comes before the offline check, so a throwable that matches both is
            // reported as AuthExpired; anything else becomes a generic UI error.
            when {
                t.isAuthExpired() -> UiState.AuthExpired
                t.isOffline() -> UiState.Offline
                else -> t.toUiError()
            }
        }
    }

    suspend fun start(mode: String): Result<BattleSessionDto> {
        if (tokenStore.readAccessToken().isNullOrBlank()) {
            return Result.failure(AuthExpiredException())
        }
        return try {
            val session = api.battleStart(BattleStartRequest(mode = mode))
            // This line runs only after a successful response, so a failed start leaves any
            // earlier cached session in place.
            cache.saveBattleSession(session.sessionId, session.mode)
            Result.success(session)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    suspend fun resume(sessionId: Long): Result<BattleSessionDto> {
        if (tokenStore.readAccessToken().isNullOrBlank()) {
            return Result.failure(AuthExpiredException())
        }
        return try {
            val session = api.battleSession(sessionId)
            cache.saveBattleSession(session.sessionId, session.mode)
            Result.success(session)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * A null result means there is nothing to resume: no cached reference, or a cached id that is
     * not positive, such as 0 or -1. This keeps it distinct from a failed resume attempt.
     * Otherwise it behaves exactly like resume, including saving the session to the cache again.
     */
    suspend fun resumeSaved(): Result<BattleSessionDto>? {
        val ref = cache.getBattleSession() ?: return null
        if (ref.sessionId <= 0) return null
        return resume(ref.sessionId)
    }

    suspend fun answer(
        sessionId: Long,
        questionId: Long,
        answer: String,
        responseTimeMs: Long? = null,
    ): Result<BattleAnswerResultDto> {
        if (tokenStore.readAccessToken().isNullOrBlank()) {
            return Result.failure(AuthExpiredException())
        }
        // Answering leaves the cache untouched, and responseTimeMs is forwarded as given, null
        // included.
        return try {
            Result.success(
                api.battleAnswer(
                    sessionId,
                    BattleAnswerRequest(questionId = questionId, answer = answer, responseTimeMs = responseTimeMs),
                ),
            )
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    suspend fun finish(sessionId: Long, mode: String): Result<BattleFinishDto> {
        if (tokenStore.readAccessToken().isNullOrBlank()) {
            return Result.failure(AuthExpiredException())
        }
        return try {
            val result = api.battleFinish(sessionId, BattleFinishRequest(mode = mode))
            // The cache is cleared only after the server confirms the finish, so a failed finish
            // keeps the saved session available to resumeSaved.
            cache.clearBattleSession()
            Result.success(result)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    suspend fun leaderboard(scope: String = "global"): UiState<BattleLeaderboardDto> {
        if (tokenStore.readAccessToken().isNullOrBlank()) return UiState.AuthExpired
        return try {
            // The limit is fixed at 5 whatever scope is passed; the scope defaults to "global".
            UiState.Success(api.battleLeaderboard(scope = scope, limit = 5))
        } catch (t: Throwable) {
            when {
                t.isAuthExpired() -> UiState.AuthExpired
                t.isOffline() -> UiState.Offline
                else -> t.toUiError()
            }
        }
    }
}
