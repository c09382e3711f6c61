package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Premium entitlement.
 */
@Serializable
data class PremiumDto(
    val member: Boolean = false,
    val organizer: Boolean = false,
    val source: String = "none",
    @SerialName("stripe_status") val stripeStatus: String = "none",
)
