/*
 * Serializable one-field status holder whose status defaults to "practice" when not supplied or
 * absent from decoded input.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class MotionSessionRequest(
    val status: String = "practice",
)
