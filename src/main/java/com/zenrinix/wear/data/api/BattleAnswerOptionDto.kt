/*
 * Serializable battle answer option carrying an id and a label string.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class BattleAnswerOptionDto(
    val id: String,
    val label: String,
)
