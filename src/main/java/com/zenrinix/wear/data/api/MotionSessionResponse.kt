/*
 * Serializable reply carrying ok, id and status; each field takes its default when its key is
 * absent.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class MotionSessionResponse(
    val ok: Boolean = true,
    val id: Long = 0,
    val status: String = "",
)
