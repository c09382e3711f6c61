package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** API actor object. */
@Serializable
data class ActorDto(
    val id: String = "",
    val type: String = "",
    @SerialName("numeric_id") val numericId: Long = 0,
    @SerialName("mec_term_id") val mecTermId: Long? = null,
    val name: String = "",
    val subtitle: String = "",
    val city: String = "",
    val country: String = "",
    val address: String = "",
    val thumbnail: String = "",
    val styles: List<String> = emptyList(),
    val followed: Boolean = false,
    @SerialName("follow_available") val followAvailable: Boolean = false,
    @SerialName("upcoming_count") val upcomingCount: Int = 0,
    @SerialName("next_event") val nextEvent: ActorNextEventDto? = null,
    val coords: ActorCoordsDto? = null,
    @SerialName("distance_km") val distanceKm: Double? = null,
    val events: List<EventDto> = emptyList(),
    val actions: ActorActionsDto? = null
)
