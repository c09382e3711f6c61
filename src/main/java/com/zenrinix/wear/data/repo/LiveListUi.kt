package com.zenrinix.wear.data.repo

import com.zenrinix.wear.data.api.EventDto

/**
 * Résultat UI d'une liste d'événements, avec l'horodatage et la fraîcheur du fetch, et `stale`
 * pour signaler des données périmées.
 */
data class LiveListUi(
    val items: List<EventDto>,
    val fetchedAt: String,
    val freshnessSeconds: Int,
    val stale: Boolean = false,
)
