package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

/** One dancepedia type with its entry count. */
@Serializable
data class DancepediaTypeDto(
    val slug: String = "",
    val name: String = "",
    val count: Int = 0,
)
