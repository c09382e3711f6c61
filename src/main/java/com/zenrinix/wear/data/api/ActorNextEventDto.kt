/*
 * Decoded event entry; any missing id, title or start key takes its default.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class ActorNextEventDto(
    val id: Long = 0L,
    val title: String = "",
    val start: String = "",
)
