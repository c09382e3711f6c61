/*
 * Describes one event as decoded from JSON by kotlinx.serialization. Only id, title and start lack
 * defaults, so every other key may be missing, and resolvedPlace reduces the optional place fields
 * to one label.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys distance_km and thumb_url map onto camel-case properties. In resolvedPlace, a
 * blank place with a null location name and a city of "Oslo" yields "Oslo".
 */
@Serializable
data class EventDto(
    val id: Long,
    val title: String,
    val start: String,
    val end: String? = null,
    val place: String? = null,
    val address: String? = null,
    val location: LocationDto? = null,
    val lat: Double? = null,
    val lng: Double? = null,
    @SerialName("distance_km") val distanceKm: Double? = null,
    val favorite: Boolean = false,
    val live: Boolean = false,
    @SerialName("thumb_url") val thumbUrl: String? = null,
    val thumbnail: String? = null,
    val day: String? = null,
    val time: String? = null,
    val date: String? = null,
) {
    /**
     * Best human-readable place for a card: explicit `place`, then a nested
     * `location.name|city`, then street `address`, then `location.address`.
     * Blank values are skipped.
     */
    fun resolvedPlace(): String? =
        place?.takeIf { it.isNotBlank() }
            ?: location?.name?.takeIf { it.isNotBlank() }
            ?: location?.city?.takeIf { it.isNotBlank() }
            ?: address?.takeIf { it.isNotBlank() }
            ?: location?.address?.takeIf { it.isNotBlank() }
}
