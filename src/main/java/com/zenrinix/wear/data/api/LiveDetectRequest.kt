/*
 * Serializable coordinate pair; no defaults, so decoding requires both lat and lng.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class LiveDetectRequest(
    val lat: Double,
    val lng: Double,
)
