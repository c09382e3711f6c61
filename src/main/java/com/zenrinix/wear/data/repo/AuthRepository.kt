package com.zenrinix.wear.data.repo

import com.zenrinix.wear.data.api.ZenrinixApi
import com.zenrinix.wear.data.api.MeResponse
import com.zenrinix.wear.data.api.PairCompleteRequest
import com.zenrinix.wear.data.api.RefreshRequest
import com.zenrinix.wear.data.api.RevokeRequest
import com.zenrinix.wear.data.api.SessionResponse
import com.zenrinix.wear.data.auth.TokenStore
import com.zenrinix.wear.util.AuthExpiredException
import kotlinx.coroutines.flow.StateFlow

/**
 * Wraps pairing, token refresh and revocation.
 */
class AuthRepository(
    private val api: ZenrinixApi,
    private val tokenStore: TokenStore,
) {

    /**
     * Reflects whether we have a token pair stored locally. Surfaces the same flow that
     * `TokenStore` exposes.
     */
    val hasSession: StateFlow<Boolean> = tokenStore.hasSession

    suspend fun completePairing(rawCode: String): Result<Unit> {
        val code = TokenStore.normalizePairingCode(rawCode)
        // Validation runs on the normalized code, and a malformed code fails before any network
        // call.
        if (!TokenStore.isValidPairingCode(code)) {
            return Result.failure(IllegalArgumentException("Code invalide (XXXX-XXXX)"))
        }
        return try {
            val tokens = api.pairComplete(PairCompleteRequest(code))
            tokenStore.saveTokens(tokens)
            Result.success(Unit)
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Pre-flight: ensure the access token is either still valid or refreshable. Returns
     * [Result.failure] with [AuthExpiredException] when the session can't be revived; a
     * failed refresh also wipes the stored tokens.
     */
    suspend fun ensureFreshAccess(): Result<Unit> {
        val access = tokenStore.readAccessToken()
        if (access.isNullOrBlank()) {
            return Result.failure(AuthExpiredException())
        }
        if (!tokenStore.isAccessExpired()) return Result.success(Unit)

        val refresh = tokenStore.readRefreshToken()
            ?: return Result.failure(AuthExpiredException())
        return try {
            val tokens = api.refresh(RefreshRequest(refresh))
            tokenStore.saveTokens(tokens)
            Result.success(Unit)
        } catch (t: Throwable) {
            // Any refresh failure, including a network error, wipes both tokens, so hasSession
            // turns false and the user must pair again.
            tokenStore.clear()
            Result.failure(AuthExpiredException(t.message ?: "Session expirée"))
        }
    }

    suspend fun session(): Result<SessionResponse> {
        return try {
            // getOrThrow rethrows the AuthExpiredException, which the catch below returns as a
            // failure, so the API is only called after the pre-flight succeeds.
            ensureFreshAccess().getOrThrow()
            Result.success(api.session())
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    suspend fun me(): Result<MeResponse> {
        return try {
            ensureFreshAccess().getOrThrow()
            Result.success(api.me())
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Best-effort logout. Asks the server to revoke the tokens first; the local store is
     * wiped regardless of the network outcome.
     */
    suspend fun logout() {
        val access = tokenStore.readAccessToken()
        val refresh = tokenStore.readRefreshToken()
        // runCatching swallows any revoke failure so the local clear below always runs.
        runCatching {
            api.revoke(RevokeRequest(refresh, access))
        }
        tokenStore.clear()
    }
}
