/*
 * Serializable request body holding a single type string, which defaults to "here".
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class LiveCheckInRequest(
	val type: String = "here",
)
