/*
 * Turns event DTOs into display strings and cached summaries, and builds chip labels from a JSON
 * summary map. Day and time use the DTO's own non-blank fields first. When those are missing they
 * fall back to slicing the start string, where 'T' counts as the date/time separator.
 */
package com.zenrinix.wear.data.api

import java.util.Locale
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

object EventDtoMapper {
    fun displayDay(dto: EventDto): String =
        dto.day?.takeIf { it.isNotBlank() } ?: extractDay(dto.start)

    fun displayTime(dto: EventDto): String =
        dto.time?.takeIf { it.isNotBlank() } ?: extractTime(dto.start)

    /**
     * Keeps the first ten characters once 'T' becomes a space, which is the date part of a
     * date-time string. Shorter input comes back whole.
     */
    fun extractDay(start: String): String {
        val s = start.trim().replace('T', ' ')
        return if (s.length >= 10) s.substring(0, 10) else s
    }

    /**
     * Keeps at most five characters after the first space, so a time with seconds is cut to hours
     * and minutes.
     */
    fun extractTime(start: String): String {
        val s = start.trim().replace('T', ' ')
        val spaceIdx = s.indexOf(' ')
        // No separator, or nothing after it, gives an empty string.
        if (spaceIdx < 0 || spaceIdx + 1 >= s.length) return ""
        val timePart = s.substring(spaceIdx + 1)
        return if (timePart.length >= 5) timePart.substring(0, 5) else timePart
    }

    fun toCachedSummary(dto: EventDto): CachedEventSummary =
        CachedEventSummary(
            dto.id,
            dto.title,
            dto.start,
            dto.resolvedPlace(),
            dto.favorite,
            dto.live,
        )

    fun summaryChipLabels(summary: Map<String, JsonElement>): List<String> {
        // This list fixes the chip order, and any key not in it is ignored.
        val order = listOf("ambiance", "musique", "affluence", "ratio", "likes", "recommends", "tags")
        val labels = mutableListOf<String>()
        for (key in order) {
            val el = summary[key] ?: continue
            // JSON primitives are rendered with surrounding quotes; strip them for display. An
            // array's entries are joined the same way, so an empty array gives a blank value.
            val value = (el as? JsonArray)?.joinToString(", ") { it.toString().trim('"') } ?: el.toString().trim('"')
            // Skips blank values (empty arrays included), JSON null and empty objects.
            if (value.isBlank() || value == "null" || value == "{}") continue
            // Likes and recommends get an emoji prefix. Other keys have their first letter
            // capitalised and become the label.
            val label = when (key) {
                "likes" -> "👍 $value"
                "recommends" -> "⭐ $value"
                else -> "${key.replaceFirstChar { it.uppercase(Locale.ROOT) }} $value"
            }
            labels.add(label)
        }
        return labels
    }
}
