// Test support for the stand-in of the app's REST API (stubs/server/ApiStub.kt): tests and the start run only.
package com.zenrinix.wear

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zenrinix.stub.ApiStub
import com.zenrinix.wear.data.api.TokenResponse
import java.io.File
import kotlinx.coroutines.runBlocking

/**
 * Holds state for the whole JVM: the stub, its data, its clock and its failAll switch persist
 * across test classes. This is why tests reset what they change.
 */
object TestApi {
    /** Started once per JVM on stubs/data/demo.json; the app's AppContainer reads its base from `zenrinix.api.base`. */
    val stub: ApiStub by lazy {
        ApiStub(File("stubs/data/demo.json").readText()).start()
            .also { System.setProperty("zenrinix.api.base", it.baseUrl) }
    }

    /** Call in @BeforeClass, before the Application builds its AppContainer; [dataJson] replaces the data. */
    fun start(dataJson: String? = null) {
        // When there is no data, just reading stub starts it through the lazy delegate.
        if (dataJson != null) stub.load(dataJson) else stub
    }

    /** Stores a session of [user] through the app's TokenStore, as pairing would. */
    fun pair(context: Context, user: String = "lea") {
        // The stub issues the token pair for the user. It is saved with the stub's access lifetime
        // and read and write scopes, so later requests are accepted as that user.
        val (access, refresh) = stub.issueTokens(user)
        val store = (context.applicationContext as ZenrinixWearApp).container.tokenStore
        runBlocking { store.saveTokens(TokenResponse(access, refresh, stub.accessTtlSeconds, listOf("read", "write"))) }
    }
}

/** Waits until [text] shows (the app's network calls run off the main thread). */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) =
    waitUntil(30_000) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

/** Launches MainActivity as the launcher or a notification would, with [extras]. */
fun launchMain(extras: Intent.() -> Unit = {}): ActivityScenario<MainActivity> =
    ActivityScenario.launch(Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).apply(extras))
