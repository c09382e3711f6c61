/*
 * Runs the app by hand. It starts the stub API from a JSON file, optionally pairs a session,
 * builds a launch intent from system properties and taps the given labels in order. At the end it
 * prints every on-screen text and draws the window into a PNG. settle runs after launch and after
 * each tap, so taps and the final dump see a screen that has finished loading. The qualifiers give
 * a small round watch screen of 227dp, and native graphics mode lets the drawn bitmap hold
 * rendered pixels.
 */
package com.zenrinix.wear

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenrinix.wear.alerts.AlertsNotifier
import java.io.File
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start here (not a test; its name keeps it out of the suite). Starts the API stand-in on
 * 127.0.0.1 with a data file, launches MainActivity as a launcher would, taps the given labels in
 * turn, prints the texts on screen and saves target/start.png.
 *
 * mvn -q test -Dtest=AppStart [-Ddata=stubs/data/demo.json] [-Dpair=true] [-DeventId=N] [-DopenAlerts=true] [-Dtap="Découvrir;DJ"]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w227dp-h227dp-small-notlong-round-watch-xhdpi-keyshidden-nonav")
class AppStart {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun start() {
        val context = ApplicationProvider.getApplicationContext<ZenrinixWearApp>()
        if (System.getProperty("pair") == "true") TestApi.pair(context)
        val intent = Intent(context, MainActivity::class.java)
        // The value is parsed with toLong, so a non-numeric eventId fails the run before launch.
        System.getProperty("eventId")?.let { intent.putExtra("eventId", it.toLong()) }
        if (System.getProperty("openAlerts") == "true") intent.putExtra(AlertsNotifier.EXTRA_OPEN_ALERTS, true)
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            settle()
            // Labels are split on semicolons; blank entries, such as one left by a trailing ';',
            // are dropped.
            System.getProperty("tap")?.split(';')?.filter { it.isNotBlank() }?.forEach { label ->
                // A list composes only the items near the screen: scroll it to the label first.
                val target = hasText(label, substring = true) and hasClickAction()
                // This throws when no node can scroll or the target is not in the scrollable node.
                // runCatching lets the click go on with whatever is already composed.
                runCatching { rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(target) }
                // A substring match can hit several nodes, so the first one is clicked.
                rule.onAllNodes(target).onFirst().performClick()
                settle()
            }
            println("---- screen ----\n" + texts().joinToString("\n") + "\n----------------")
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The bitmap is sized from the decor view, so it follows the qualifier screen
                // size.
                val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bmp))
                File("target").mkdirs()
                // PNG is lossless, so the quality value of 100 has no effect.
                File("target/start.png").outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
        }
    }

    /**
     * The unmerged tree is used so that each Text node is listed on its own, instead of being
     * merged into its clickable parent.
     */
    private fun texts() = rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }

    /**
     * Waits until the screen has left its loading text (network calls run off the main thread), then
     * until its texts hold still for a second: some taps start a call that shows no loading text.
     */
    private fun settle() {
        val loading = ApplicationProvider.getApplicationContext<ZenrinixWearApp>().getString(R.string.loading)
        // Both waits sit in runCatching, so a screen that never leaves loading or never settles
        // within ten seconds is still printed and saved instead of failing the run.
        runCatching { rule.waitUntil(10_000) { rule.onAllNodesWithText(loading).fetchSemanticsNodes().isEmpty() } }
        var last = texts()
        var since = System.currentTimeMillis()
        runCatching {
            rule.waitUntil(10_000) {
                val now = texts()
                // Each change restarts the quiet second. For example, texts that change at 0.4 s
                // push the end of the wait to 1.4 s.
                if (now != last) { last = now; since = System.currentTimeMillis() }
                System.currentTimeMillis() - since >= 1_000
            }
        }
        // This lets pending composition and layout finish after the texts have held still.
        rule.waitForIdle()
    }

    companion object {
        @BeforeClass @JvmStatic fun startApi() {
            // The file is read relative to the working directory and defaults to
            // stubs/data/demo.json.
            TestApi.start(File(System.getProperty("data", "stubs/data/demo.json")).readText())
        }
    }
}
