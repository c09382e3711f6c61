/*
 * Builds a watch tile from the next event held in the offline cache. onTileRequest reads that
 * event synchronously, turns it into a title and a subtitle line, and hands both to buildRoot,
 * which lays them out as a two-text column inside a single timeline entry. The tile and resources
 * responses carry the same RESOURCES_VERSION, and the resources bundle stays empty because the
 * layout uses only text. The column is tappable only when an event exists, and a tap launches the
 * main activity.
 */
package com.zenrinix.wear.tile

import androidx.wear.protolayout.ActionBuilders
import androidx.wear.protolayout.ColorBuilders
import androidx.wear.protolayout.DimensionBuilders
import androidx.wear.protolayout.LayoutElementBuilders
import androidx.wear.protolayout.ModifiersBuilders
import androidx.wear.protolayout.ResourceBuilders
import androidx.wear.protolayout.TimelineBuilders
import androidx.wear.tiles.RequestBuilders
import androidx.wear.tiles.TileBuilders
import androidx.wear.tiles.TileService
import com.zenrinix.wear.ZenrinixWearApp
import com.zenrinix.wear.R
import com.zenrinix.wear.data.api.EventDtoMapper
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.runBlocking

/**
 * Tile service that shows the next cached Zenrinix event: the title, then a
 * line with day, time and place (plus a live suffix when the event is live).
 * Tapping the tile opens the app.
 */
class NextEventTileService : TileService() {

    companion object {
        /**
         * Both responses use this value, so the tile and its resources bundle always report the
         * same version.
         */
        private const val RESOURCES_VERSION = "1"

        // Coral primary — #E85D4C as ARGB int (alpha FF)
        private const val CORAL = 0xFFE85D4C.toInt()

        // Cream on-dark — #F7F3EE as ARGB int (alpha FF)
        private const val CREAM = 0xFFF7F3EE.toInt()

        // Activity launched when the tile is tapped
        private const val MAIN_ACTIVITY = "com.zenrinix.wear.MainActivity"
    }

    override fun onTileRequest(
        requestParams: RequestBuilders.TileRequest,
    ): ListenableFuture<TileBuilders.Tile> {
        val app = applicationContext as ZenrinixWearApp
        // runBlocking waits for the cache read to finish, so the returned future is already
        // complete.
        val nextEvent = runBlocking { app.container.offlineCache.getNextEvent() }
        // With no cached event, the title falls back to tile_empty and the subtitle to
        // tile_offline.
        val title = nextEvent?.title ?: getString(R.string.tile_empty)
        val subtitle = when {
            nextEvent == null -> getString(R.string.tile_offline)
            else -> {
                val date = EventDtoMapper.extractDay(nextEvent.start)
                val time = EventDtoMapper.extractTime(nextEvent.start)
                // Blank parts are dropped before joining; for example, day "Fri", time "21:00" and
                // a null place give "Fri · 21:00".
                val line = listOfNotNull(
                    date.takeIf { it.isNotBlank() },
                    time.takeIf { it.isNotBlank() },
                    nextEvent.place?.takeIf { it.isNotBlank() },
                ).joinToString(" · ")
                // A live event appends the live suffix, giving "Fri · 21:00 · <suffix>", or just
                // the suffix when every other part was blank.
                if (nextEvent.live) {
                    listOfNotNull(
                        line.takeIf { it.isNotBlank() },
                        getString(R.string.tile_live_suffix),
                    ).joinToString(" · ")
                } else {
                    line
                }
            }
        }

        return Futures.immediateFuture(
            TileBuilders.Tile.Builder()
                .setResourcesVersion(RESOURCES_VERSION)
                .setTileTimeline(
                    TimelineBuilders.Timeline.Builder()
                        .addTimelineEntry(
                            TimelineBuilders.TimelineEntry.Builder()
                                .setLayout(
                                    LayoutElementBuilders.Layout.Builder()
                                        .setRoot(
                                            buildRoot(
                                                title = title,
                                                subtitle = subtitle,
                                                eventId = nextEvent?.id,
                                                packageName = packageName,
                                            ),
                                        )
                                        .build(),
                                )
                                .build(),
                        )
                        .build(),
                )
                .build(),
        )
    }

    /**
     * Returns an empty resources bundle under the shared version, since the layout references no
     * images.
     */
    override fun onTileResourcesRequest(
        requestParams: RequestBuilders.ResourcesRequest,
    ): ListenableFuture<ResourceBuilders.Resources> {
        return Futures.immediateFuture(
            ResourceBuilders.Resources.Builder()
                .setVersion(RESOURCES_VERSION)
                .build(),
        )
    }

    private fun buildRoot(
        title: String,
        subtitle: String,
        eventId: Long?,
        packageName: String,
    ): LayoutElementBuilders.LayoutElement {
        // The title is limited to two lines, ellipsized at the end, in 16sp bold coral.
        val titleText = LayoutElementBuilders.Text.Builder()
            .setText(title)
            .setMaxLines(2)
            .setOverflow(LayoutElementBuilders.TEXT_OVERFLOW_ELLIPSIZE_END)
            .setFontStyle(
                LayoutElementBuilders.FontStyle.Builder()
                    .setSize(DimensionBuilders.sp(16f))
                    .setWeight(LayoutElementBuilders.FONT_WEIGHT_BOLD)
                    .setColor(ColorBuilders.argb(CORAL))
                    .build(),
            )
            .build()

        // The subtitle is blank when an event exists, is not live and has blank day, time and
        // place; in that case "Zenrinix" is shown instead.
        val subtitleText = LayoutElementBuilders.Text.Builder()
            .setText(subtitle.ifBlank { "Zenrinix" })
            .setMaxLines(3)
            .setOverflow(LayoutElementBuilders.TEXT_OVERFLOW_ELLIPSIZE_END)
            .setFontStyle(
                LayoutElementBuilders.FontStyle.Builder()
                    .setSize(DimensionBuilders.sp(12f))
                    .setColor(ColorBuilders.argb(CREAM))
                    .build(),
            )
            .build()

        // The column fills the tile's width and stacks the title above the subtitle in the order
        // they are added.
        val column = LayoutElementBuilders.Column.Builder()
            .setWidth(DimensionBuilders.expand())
            .addContent(titleText)
            .addContent(subtitleText)

        // Tap to open the app
        if (eventId != null) {
            // The clickable id embeds the event, e.g. "open_42", but the launch action names only
            // the package and MAIN_ACTIVITY, so the event id never reaches the activity. With no
            // event the column gets no modifiers and is not tappable.
            column.setModifiers(
                ModifiersBuilders.Modifiers.Builder()
                    .setClickable(
                        ModifiersBuilders.Clickable.Builder()
                            .setId("open_$eventId")
                            .setOnClick(
                                ActionBuilders.LaunchAction.Builder()
                                    .setAndroidActivity(
                                        ActionBuilders.AndroidActivity.Builder()
                                            .setPackageName(packageName)
                                            .setClassName(MAIN_ACTIVITY)
                                            .build(),
                                    )
                                    .build(),
                            )
                            .build(),
                    )
                    .build(),
            )
        }

        // The column is built only after the optional click modifier is set, so that modifier is
        // included in the result.
        return column.build()
    }
}
