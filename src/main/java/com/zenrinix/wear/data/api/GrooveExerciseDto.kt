/*
 * Describes one exercise record for kotlinx.serialization, mapping the serialized key watch_mode
 * to watchMode.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Each field has a default, so missing keys decode to empty strings, false or an empty list rather
 * than failing.
 */
@Serializable
data class GrooveExerciseDto(
    val id: String = "",
    val title: String = "",
    val family: String = "",
    val duration: String = "",
    val teaser: String = "",
    val premium: Boolean = false,
    val locked: Boolean = false,
    @SerialName("watch_mode") val watchMode: String = "",
    val objective: String = "",
    val hint: String = "",
    val steps: List<String> = emptyList(),
)
