// Stand-in for androidx.wear.tiles.TileBuilders (Wear Tiles, not served by any registry): the Tile keeps what
// its builder is given so a test can read it back.
package androidx.wear.tiles

import androidx.wear.protolayout.TimelineBuilders

object TileBuilders {
    class Tile(val resourcesVersion: String, val tileTimeline: TimelineBuilders.Timeline?) {
        class Builder {
            private var resourcesVersion = ""
            private var tileTimeline: TimelineBuilders.Timeline? = null
            fun setResourcesVersion(version: String) = apply { resourcesVersion = version }
            fun setTileTimeline(timeline: TimelineBuilders.Timeline) = apply { tileTimeline = timeline }
            fun build() = Tile(resourcesVersion, tileTimeline)
        }
    }
}
