/*
 * Renders one event as a full-width, tappable card with a title of up to two lines, then an
 * optional one-line subtitle, then an optional place line. The subtitle joins up to four parts
 * with " · ": the live badge, the day and time from EventDtoMapper, and the distance. Blank or
 * absent parts are skipped. When the live condition holds, the subtitle is drawn in CdCoral.
 */
package com.zenrinix.wear.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.wear.compose.material3.Card
import androidx.wear.compose.material3.MaterialTheme
import androidx.wear.compose.material3.Text
import com.zenrinix.wear.data.api.EventDto
import com.zenrinix.wear.data.api.EventDtoMapper
import com.zenrinix.wear.ui.theme.CdCoral

@Composable
fun EventCard(
    event: EventDto,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showDistance: Boolean = true,
    /** Show the 🔴 Live badge even when [EventDto.live] is false. */
    liveBadge: Boolean = false,
) {
    // A separator is appended only when text already precedes it. For example, not live, day
    // "Sat", blank time and 12.34 km gives "Sat · 12.3 km", with no leading or doubled dots.
    val subtitle =
        buildString {
            // The same live test chooses the coral subtitle colour below, so the badge text and
            // the colour always appear together.
            if (liveBadge || event.live) {
                append("🔴 Live")
            }
            val day = EventDtoMapper.displayDay(event)
            if (day.isNotBlank()) {
                if (isNotEmpty()) append(" · ")
                append(day)
            }
            val time = EventDtoMapper.displayTime(event)
            if (time.isNotBlank()) {
                if (isNotEmpty()) append(" · ")
                append(time)
            }
            if (showDistance && event.distanceKm != null) {
                if (isNotEmpty()) append(" · ")
                // String.format uses the default locale, so the decimal separator may be a comma.
                append(String.format("%.1f km", event.distanceKm))
            }
        }

    // onClick is attached to the Card itself, so the whole card is the tap target.
    Card(onClick = onClick, modifier = modifier.fillMaxWidth()) {
        Text(
            text = event.title,
            style = MaterialTheme.typography.titleSmall,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
        )
        // When no part applied, the subtitle is empty and no blank line is drawn.
        if (subtitle.isNotBlank()) {
            Text(
                text = subtitle,
                style = MaterialTheme.typography.bodySmall,
                color = if (liveBadge || event.live) CdCoral else MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }
        // The place line appears only when resolvedPlace() returns non-null. Its bottom padding
        // gives the card its lower margin.
        event.resolvedPlace()?.let { place ->
            Text(
                text = place,
                style = MaterialTheme.typography.bodySmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(start = 8.dp, top = 2.dp, end = 8.dp, bottom = 6.dp),
            )
        }
    }
}
