/*
 * Serializable feedback body in which type is required and value may be omitted.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class LiveFeedbackRequest(
    val type: String,
    val value: String = "",
)
