/*
 * Holds a decoded groove list reply: exercise items plus playback settings, with defaults for
 * missing fields.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Omitted keys take these defaults, so haptics stays on unless the reply sends false.
 */
@Serializable
data class GrooveListResponse(
    val items: List<GrooveExerciseDto> = emptyList(),
    @SerialName("default_bpm") val defaultBpm: Int = 100,
    val mode: String = "",
    val audio: Boolean = false,
    val haptics: Boolean = true,
)
