package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Multi-word JSON keys are snake_case.
@Serializable
data class MotionMoveDto(
    val id: Long = 0,
    val title: String = "",
    val styles: List<String> = emptyList(),
    val level: String = "",
    val summary: String = "",
    val progress: String = "",
    @SerialName("duration_s") val durationS: Int = 30,
    @SerialName("phone_url") val phoneUrl: String = "",
    val hint: String = "",
)
