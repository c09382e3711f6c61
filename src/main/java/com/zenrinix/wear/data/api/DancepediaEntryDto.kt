/*
 * Describes one JSON entry decoded with kotlinx.serialization, mapping snake_case keys such as
 * type_label onto properties.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so objects missing keys still decode as zero, empty strings or
 * empty lists.
 */
@Serializable
data class DancepediaEntryDto(
    val id: Long = 0,
    val title: String = "",
    val type: String = "",
    @SerialName("type_label") val typeLabel: String = "",
    val styles: List<String> = emptyList(),
    val summary: String = "",
    val takeaway: String = "",
    @SerialName("phone_url") val phoneUrl: String = "",
)
