/*
 * Serializable style entry with slug, name and count; each field takes its default when its key is
 * missing.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class MusicStyleDto(
    val slug: String = "",
    val name: String = "",
    val count: Int = 0,
)
