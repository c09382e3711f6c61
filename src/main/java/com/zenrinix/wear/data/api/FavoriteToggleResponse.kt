/*
 * Decodes a reply that pairs an event id with a favorite flag; both keys must be present, since
 * neither field has a default.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FavoriteToggleResponse(
    @SerialName("event_id") val eventId: Long,
    val favorite: Boolean,
)
