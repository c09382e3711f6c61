/*
 * Holds one exercise session decoded from JSON by kotlinx.serialization.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so absent keys decode to these values; the defaults agree, since 100
 * bpm gives 60000 / 100 = 600 ms per beat.
 */
@Serializable
data class GrooveSessionDto(
    val ok: Boolean = true,
    @SerialName("exercise_id") val exerciseId: String = "",
    val title: String = "",
    val bpm: Int = 100,
    @SerialName("beat_ms") val beatMs: Int = 600,
    val steps: List<String> = emptyList(),
    @SerialName("phase_seconds") val phaseSeconds: Int = 30,
    val hint: String = "",
    val objective: String = "",
    val mode: String = "",
)
