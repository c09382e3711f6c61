package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

/** Nested event location. */
@Serializable
data class LocationDto(
    val name: String? = null,
    val city: String? = null,
    val address: String? = null,
)
