/*
 * Serializable request body for revocation; either token may be left out, since both are nullable
 * and default to null.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RevokeRequest(
    @SerialName("refresh_token") val refreshToken: String? = null,
    @SerialName("access_token")  val accessToken: String? = null,
)
