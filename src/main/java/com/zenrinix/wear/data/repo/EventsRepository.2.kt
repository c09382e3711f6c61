package com.zenrinix.wear.data.repo

import com.zenrinix.wear.data.api.CachedEventSummary
import com.zenrinix.wear.data.api.EventDto

// Mapping de la fiche cache (jeu réduit) vers EventDto (jeu partiel).
internal fun CachedEventSummary.toEventDto() = EventDto(
    id = id,
    title = title,
    startAt = start,
    placeName = place,
    isFavorite = favorite,
    isHappeningNow = live,
)
