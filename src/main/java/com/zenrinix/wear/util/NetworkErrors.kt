package com.zenrinix.wear.util

import com.zenrinix.wear.data.model.UiState
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Maps network / HTTP exceptions to short French UI messages, and decides when the
 * session is gone.
 */
fun Throwable.toUiError(): UiState.Error {
    // Falls back to fixed text when the exception has no message.
    val message = when (this) {
        is AuthExpiredException -> message ?: "Session expirée"
        is HttpException -> httpMessage(this)
        is IOException -> "Réseau indisponible"
        else -> message ?: "Erreur inconnue"
    }
    return UiState.Error(message, this)
}

/** True when the failure is a network-layer error. */
fun Throwable.isOffline(): Boolean = this is IOException

/** True when the session expired or the server rejected the token (401/403). */
fun Throwable.isAuthExpired(): Boolean = when (this) {
    is AuthExpiredException -> true
    is HttpException -> code() == 401 || code() == 403
    else -> false
}

/**
 * 401 and 403 share the session message, matching isAuthExpired.
 */
private fun httpMessage(e: HttpException): String = when (e.code()) {
    401, 403 -> "Session expirée"
    404 -> "Introuvable"
    429 -> "Trop de requêtes"
    in 500..599 -> "Serveur indisponible"
    else -> "Erreur ${e.code()}"
}

/**
 * Wraps an API call. If the call requires auth and no token is stored it short-circuits
 * to [AuthExpiredException] without running the block; otherwise it runs the call and
 * returns success/failure.
 */
suspend fun <T> runApi(
    requireAuth: Boolean = false,
    hasToken: () -> Boolean = { true },
    block: suspend () -> T,
): Result<T> = try {
    // hasToken is evaluated only when requireAuth is true.
    if (requireAuth && !hasToken()) {
        Result.failure(AuthExpiredException())
    } else {
        Result.success(block())
    }
} catch (throwable: Throwable) {
    // Any Throwable from block or hasToken becomes a failure, except a cancellation, which
    // propagates so the cancelled caller stops.
    if (throwable is CancellationException) throw throwable
    Result.failure(throwable)
}
