package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Current-user response: authentication state, identity, capabilities, entitlements,
 * premium state and flags. Every field is optional and falls back to its default.
 */
@Serializable
data class MeResponse(
    val authenticated: Boolean = false,
    @SerialName("user_id") val userId: Long? = null,
    @SerialName("display_name") val displayName: String? = null,
    val capabilities: List<String> = emptyList(),
    val entitlements: List<String> = emptyList(),
    val premium: PremiumDto? = null,
    val flags: MeFlagsDto? = null,
)
