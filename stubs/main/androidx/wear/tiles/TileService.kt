// Stand-in for androidx.wear.tiles.TileService (Wear Tiles, not served by any registry): only the members
// NextEventTileService overrides. The watch's tile renderer, which binds the service, is not rebuilt; a test
// calls the two requests on the service directly.
package androidx.wear.tiles

import android.app.Service
import android.content.Intent
import android.os.IBinder
import androidx.wear.protolayout.ResourceBuilders
import com.google.common.util.concurrent.ListenableFuture

abstract class TileService : Service() {
    abstract fun onTileRequest(requestParams: RequestBuilders.TileRequest): ListenableFuture<TileBuilders.Tile>

    abstract fun onTileResourcesRequest(
        requestParams: RequestBuilders.ResourcesRequest,
    ): ListenableFuture<ResourceBuilders.Resources>

    /**
     * Always null; the library returns a tile-provider binder for its bind action.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
