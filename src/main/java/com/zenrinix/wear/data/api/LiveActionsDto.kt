/*
 * Serializable pair of flags; the serial name check_in maps to checkIn, and both default to true.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LiveActionsDto(
	@SerialName("check_in") val checkIn: Boolean = true,
	val feedback: Boolean = true,
)
