/*
 * Serializable request body holding a single bpm value, which defaults to 100.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class GrooveSessionRequest(
	val bpm: Int = 100,
)
