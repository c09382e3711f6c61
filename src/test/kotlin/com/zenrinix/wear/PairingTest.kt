/*
 * Covers pairing the watch in three ways: through the Home entry with a typed code, directly
 * through completePairing, and through the TokenStore helpers that normalise and validate codes.
 * The stub's pairing table maps ABCD-2345 to user lea. Its request log shows whether an auth call
 * went out.
 */
package com.zenrinix.wear

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.zenrinix.wear.data.auth.TokenStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3: pairing with a typed code (bad code refused before any call), and the code rules. */
@RunWith(RobolectricTestRunner::class)
class PairingTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val container get() = ApplicationProvider.getApplicationContext<ZenrinixWearApp>().container

    @Test fun badCodeRefusedThenCodePairsAndReturnsHome() {
        // The request log is shared across the JVM, so only requests logged after this count are
        // checked.
        val before = TestApi.stub.requests.size
        launchMain()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Associer la montre"))
        rule.onNodeWithText("Associer la montre").performClick()
        rule.waitForText("Saisis le code", substring = true)
        rule.onNode(hasSetTextAction()).performTextInput("abc")
        rule.onNodeWithText("Associer").performClick()
        rule.waitForText("Code invalide (XXXX-XXXX)")
        // abc fails the format check on the watch, so no POST under auth/ may appear after the
        // count taken above.
        assertTrue(TestApi.stub.requests.drop(before).none { it.startsWith("POST auth/") })
        // abcd 2345 is lowercase and has a space. It pairs only if the app turns it into
        // ABCD-2345, the code in the pairing table.
        rule.onNode(hasSetTextAction()).performTextReplacement("abcd 2345")
        rule.onNodeWithText("Associer").performClick()
        rule.waitForText("Tes soirées danse")
        // A session flag that is set, together with the completion POST in the log, shows the
        // tokens came from the stub.
        assertTrue(container.tokenStore.hasSession.value)
        assertTrue("POST auth/pair/complete" in TestApi.stub.requests)
    }

    @Test fun unknownCodeStoresNothing() {
        // ZZZZ-9999 is well formed but missing from the pairing table, so the call fails and no
        // access token is stored.
        assertTrue(runBlocking { container.authRepository.completePairing("ZZZZ-9999") }.isFailure)
        assertNull(container.tokenStore.readAccessToken())
    }

    @Test fun codesAreNormalisedAndValidated() {
        // Spaces are trimmed, letters upper-cased and the underscore dropped, with a hyphen after
        // the fourth character: both inputs give ABCD-1234.
        assertEquals("ABCD-1234", TokenStore.normalizePairingCode(" abcd1234 "))
        assertEquals("ABCD-1234", TokenStore.normalizePairingCode("abcd_1234"))
        listOf("ABCD-1234", "ab cd 12 34").forEach { assertTrue(it, TokenStore.isValidPairingCode(it)) }
        // Rejected, in order: an empty string, three letters before the hyphen, nine characters
        // with no separator, a doubled hyphen, and a symbol among the digits.
        listOf("", "ABC-1234", "ABCD12345", "ABCD--1234", "ABCD-12!4").forEach { assertFalse(it, TokenStore.isValidPairingCode(it)) }
    }

    companion object {
        @BeforeClass @JvmStatic fun api() = TestApi.start(
            """{"users": {"lea": {"id": 1, "name": "Léa"}}, "pairing": {"ABCD-2345": "lea"},
               "events": [{"id": 1, "title": "Bal du soir", "place": "Salle A", "start_in_hours": 2}]}""",
        )
    }
}
