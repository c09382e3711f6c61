/*
 * Decoded session status; missing keys fall back to unauthenticated, a null user_id and a null
 * expires_at, kept as text.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SessionResponse(
    val authenticated: Boolean = false,
    @SerialName("user_id")    val userId: Long? = null,
    @SerialName("expires_at") val expiresAt: String? = null,
)
