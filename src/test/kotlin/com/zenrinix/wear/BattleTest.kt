/*
 * Tests the battle home, play and result screens through the UI, and BattleRepository directly,
 * against a stub game of two questions. The correct answer to both questions is 'a', which is
 * labelled Un for question 1 and Huit for question 2. Each correct answer scores 100, so answering
 * Un then Trois ends at 100 points with 1/2 right. Before each test the stub is restarted, the
 * saved battle session is cleared from the offline cache and the app is paired again, so no test
 * resumes another test's game.
 */
package com.zenrinix.wear

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs 15-17: battle home, play and result; saved-session rules of BattleRepository. */
@RunWith(RobolectricTestRunner::class)
class BattleTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val container get() = ApplicationProvider.getApplicationContext<ZenrinixWearApp>().container
    private val repo get() = container.battleRepository

    @Before fun reset() {
        TestApi.start(DATA)
        runBlocking { container.offlineCache.clearBattleSession() }
        TestApi.pair(ApplicationProvider.getApplicationContext())
    }

    private fun openBattle() {
        launchMain()
        rule.waitForText("Tes soirées danse")
        // Jouer lies below the visible part of the home list, so the list is scrolled to it before
        // clicking.
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Jouer"))
        rule.onNodeWithText("Jouer").performClick()
        rule.waitForText("Jouer en solo")
    }

    /**
     * The helper waits for the label, clicks its first match, then waits for part of the next
     * screen's text.
     */
    private fun tap(label: String, then: String) {
        rule.waitForText(label)
        rule.onAllNodesWithText(label).onFirst().performClick()
        rule.waitForText(then, substring = true)
    }

    private fun playGame() {
        tap("Jouer en solo", "Premier temps ?")
        tap("Un", "Bonne réponse !")
        rule.waitForText("Question 2/2 · 100 pts")
        tap("Trois", "Mauvaise réponse")
        rule.waitForText("Score : 100")
    }

    @Test fun homeShowsStatsLeaderboardAndStartsSolo() = runBlocking {
        // Answering 'a' to both questions and finishing gives a record of 200, so Léa ranks second
        // behind the stub's Maya at 900.
        val s = repo.start("solo").getOrThrow()
        s.questions.forEach { repo.answer(s.sessionId, it.id, "a") }
        repo.finish(s.sessionId, s.mode)
        openBattle()
        rule.waitForText("Niveau 1 · Record 200")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("2. Léa — 200"))
        rule.waitForText("1. Maya — 900")
        tap("Jouer en solo", "Question 1/2 · 0 pts")
        rule.waitForText("Premier temps ?")
    }

    @Test fun homeResumesSavedSession() {
        // Leaving after question 1 keeps a saved session, which the home then offers to resume.
        runBlocking { repo.start("solo").getOrThrow().let { repo.answer(it.sessionId, 1, "a") } }
        openBattle()
        // The resumed game is at question 2 and already has 100 points.
        tap("Reprendre la partie", "Question 2/2 · 100 pts")
        rule.waitForText("Dernier temps ?")
    }

    @Test fun playAnswersEachQuestionThenFinishes() {
        openBattle()
        playGame()
        rule.waitForText("1/2 bonnes réponses")
    }

    @Test fun resultOffersReplayAndHome() {
        openBattle()
        playGame()
        // Rejouer returns to the battle home and does not start a game straight away.
        tap("Rejouer", "Jouer en solo")
        playGame()
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Retour à l'accueil"))
        tap("Retour à l'accueil", "Tes soirées danse")
    }

    @Test fun dailyChallengeResumesUntilDoneForTheDay() {
        openBattle()
        tap("Défi du jour", "Premier temps ?")
        tap("Un", "Dernier temps ?")
        rule.onNode(hasScrollAction()).performScrollToNode(hasText("Abandonner"))
        // Abandoning keeps the daily game resumable, so the home offers Reprendre le défi du jour.
        tap("Abandonner", "Reprendre le défi du jour")
        tap("Reprendre le défi du jour", "Dernier temps ?")
        tap("Huit", "2/2 bonnes réponses")
        // Once the daily game is finished, replaying it shows it as done for the day.
        tap("Rejouer", "Défi du jour terminé")
    }

    @Test fun startWithExpiredSessionGoesToPairing() {
        openBattle()
        // Reloading the stub data after pairing makes the next call fail as an expired session, so
        // starting a game lands on the pairing screen.
        TestApi.stub.load(DATA)
        tap("Jouer en solo", "XXXX-XXXX")
    }

    @Test fun finishFailingAfterResumeShowsOffline() {
        openBattle()
        tap("Jouer en solo", "Premier temps ?")
        tap("Un", "Bonne réponse !")
        // Answered elsewhere meanwhile: the resume finds no question left, then the finish fails.
        runBlocking { repo.answer(container.offlineCache.getBattleSession()!!.sessionId, 2, "a") }
        // From here on every finish request fails, so the screen must show the offline state.
        TestApi.stub.failPath = "finish"
        rule.waitForText("Hors ligne")
    }

    @Test fun savedSessionResumesUntilFinishClearsIt() = runBlocking {
        assertNull(repo.resumeSaved())
        val s = repo.start("solo").getOrThrow()
        // After question 1 of 2 the game is not yet ready to finish.
        assertEquals(false, repo.answer(s.sessionId, 1, "a").getOrThrow().readyToFinish)
        val resumed = repo.resumeSaved()!!.getOrThrow()
        // The resumed session points at question 2, the first question not yet answered.
        assertEquals(2L, resumed.question?.id)
        assertEquals(true, repo.answer(s.sessionId, 2, "b").getOrThrow().readyToFinish)
        // The saved session survives the last answer; only finish clears it.
        assertEquals(s.sessionId, container.offlineCache.getBattleSession()?.sessionId)
        // One of two answers is right: 'a' on question 1 and 'b' on question 2.
        assertEquals(1, repo.finish(s.sessionId, s.mode).getOrThrow().correctCount)
        assertNull(container.offlineCache.getBattleSession())
    }

    companion object {
        const val DATA = """{"users": {"lea": {"id": 1, "name": "Léa"}},
            "battle": {"questions_per_game": 2, "leaderboard": [{"display_name": "Maya", "score": 900}], "questions": [
              {"id": 1, "text": "Premier temps ?", "answers": [{"id": "a", "label": "Un"}, {"id": "b", "label": "Deux"}], "correct": "a"},
              {"id": 2, "text": "Dernier temps ?", "answers": [{"id": "a", "label": "Huit"}, {"id": "b", "label": "Trois"}], "correct": "a"}]}}"""

        @BeforeClass @JvmStatic fun api() = TestApi.start(DATA)
    }
}
