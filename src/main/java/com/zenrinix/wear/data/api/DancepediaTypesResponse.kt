/*
 * Holds the dancepedia type items from a response; a missing items field gives an empty list.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class DancepediaTypesResponse(
    val items: List<DancepediaTypeDto> = emptyList(),
)
