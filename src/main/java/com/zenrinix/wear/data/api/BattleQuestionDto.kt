/*
 * Serializable battle question: only id must be present, and missing text, level or answers decode
 * as empty values.
 */
package com.zenrinix.wear.data.api

import kotlinx.serialization.Serializable

@Serializable
data class BattleQuestionDto(
    val id: Long,
    val text: String = "",
    val level: String = "",
    val answers: List<BattleAnswerOptionDto> = emptyList(),
)
