// Stand-in for androidx.wear.tiles.RequestBuilders (Wear Tiles, not served by any registry): the two request
// types NextEventTileService receives; it reads nothing from them.
package androidx.wear.tiles

object RequestBuilders {
    /**
     * Carries nothing, while the library's tile request also holds the tile id, tile state and
     * device configuration.
     */
    class TileRequest

    class ResourcesRequest
}
