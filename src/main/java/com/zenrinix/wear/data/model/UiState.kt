/*
 * Describes a screen's load outcome as one of six states. Only `Success` carries data, with
 * `fromCache` marking cached payloads, and `Error` carries a message plus an optional cause.
 */
package com.zenrinix.wear.data.model

sealed class UiState<out T> {
    data object Loading : UiState<Nothing>()
    data class Success<T>(val data: T, val fromCache: Boolean = false) : UiState<T>()
    data class Error(val message: String, val cause: Throwable? = null) : UiState<Nothing>()
    data object Offline : UiState<Nothing>()
    data object AuthExpired : UiState<Nothing>()
    data object Empty : UiState<Nothing>()
}

/** The payload when [UiState.Success], otherwise `null`. */
inline fun <T> UiState<T>.dataOrNull(): T? = (this as? UiState.Success<T>)?.data
