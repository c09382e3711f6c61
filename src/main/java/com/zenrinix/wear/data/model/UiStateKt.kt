package com.zenrinix.wear.data.model

/** The payload when [UiState.Success], otherwise `null`. */
inline fun <T> UiState<T>.dataOrNull(): T? = (this as? UiState.Success<T>)?.data
