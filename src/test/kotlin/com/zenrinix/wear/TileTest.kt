/*
 * Builds NextEventTileService under Robolectric and reads the column of its single timeline entry,
 * after writing the next event straight into the offline cache. One test checks the texts and
 * launch action for a cached live event. The other checks the placeholder texts, and that there is
 * no click, when there is no event.
 */
package com.zenrinix.wear

import androidx.test.core.app.ApplicationProvider
import androidx.wear.protolayout.ActionBuilders
import androidx.wear.protolayout.LayoutElementBuilders
import androidx.wear.tiles.RequestBuilders
import com.zenrinix.wear.data.api.EventDto
import com.zenrinix.wear.tile.NextEventTileService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 27: the next-event tile reads the cached next event. */
@RunWith(RobolectricTestRunner::class)
class TileTest {
    private val app = ApplicationProvider.getApplicationContext<ZenrinixWearApp>()

    private fun tile(): LayoutElementBuilders.Column {
        val service = Robolectric.buildService(NextEventTileService::class.java).create().get()
        val tile = service.onTileRequest(RequestBuilders.TileRequest()).get()
        return tile.tileTimeline!!.timelineEntries.single().layout!!.root as LayoutElementBuilders.Column
    }

    /**
     * Assumes every child of the column is a Text; any other element type makes the cast throw.
     */
    private val LayoutElementBuilders.Column.texts get() = contents.map { (it as LayoutElementBuilders.Text).text }

    @Test fun tileShowsCachedLiveEventAndOpensApp() {
        runBlocking { app.container.offlineCache.saveNextEvent(EventDto(1, "Milonga", "2025-06-14 21:00", place = "Salle A", live = true)) }
        val root = tile()
        // The start string is split at its space into date and time. These are joined with the
        // place and En direct by middle dots.
        assertEquals(listOf("Milonga", "2025-06-14 · 21:00 · Salle A · En direct"), root.texts)
        // The tile's click must be a LaunchAction aimed at this app's MainActivity.
        val open = root.modifiers!!.clickable!!.onClick as ActionBuilders.LaunchAction
        assertEquals(listOf(app.packageName, MainActivity::class.java.name), open.androidActivity!!.run { listOf(packageName, className) })
    }

    @Test fun tileWithoutCachedEventShowsEmptyTexts() {
        runBlocking { app.container.offlineCache.saveNextEvent(null) }
        val root = tile()
        assertEquals(listOf("Aucun événement", "Ouvre l'app pour synchroniser"), root.texts)
        // With no event the root has no modifiers, so the tile has no click action at all.
        assertNull(root.modifiers)
    }
}
