/*
 * Decoded live counts; absent here or going keys decode as zero.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class LiveCountsDto(
    val here: Int = 0,
    val going: Int = 0,
)
