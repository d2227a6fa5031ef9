/*
 * Checks the home route in a logged-in GraphHarness on a tall 411 by 1400 dp phone screen, so
 * every shelf is composed without scrolling. Tests wait for stub data to appear as text and click
 * hero, shelf and continue-watching items. They then read the route and its url argument, or view
 * model fields, to see what opened. backToHome pops the back stack to the home entry on the UI
 * thread and waits for the route, so each click starts from home again.
 */
package app.zaldebex.player.home

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.navigation.compose.ComposeNavigator
import app.zaldebex.player.GraphHarness
import app.zaldebex.player.GraphRule
import app.zaldebex.player.Screen
import app.zaldebex.player.XtreamStubServer
import app.zaldebex.player.data.local.WatchHistoryItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home ("main_menu") through TabNavigationGraph, logged in to the stub. A tall phone shows every shelf. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1400dp")
class HomeRouteTest {
    @get:Rule
    val graph = GraphRule()
    private val rule get() = graph.compose

    /**
     * Polls rather than asserting, because shelves fill only after their loads finish.
     */
    private fun GraphHarness.awaitText(text: String) = await { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun GraphHarness.backToHome() {
        // The false argument keeps the home entry itself on the stack.
        rule.runOnUiThread { nav.popBackStack(Screen.Home.route, false) }
        await { route() == Screen.Home.route }
    }

    private fun GraphHarness.urlArgument() = nav.currentBackStackEntry?.arguments?.getString("url")

    @Test
    fun heroAndShelvesShowTheStubAndOpenWhatTheyShow() {
        val app = GraphHarness(rule)
        assertTrue(app.login())
        app.show(Screen.Home.route)
        // The hero is the best-rated film; the film row holds the documentaries, newest first.
        app.awaitText("Les Sommets du Monde")
        // Two nodes: the title shows in the hero and again in the documentary row.
        assertEquals(2, rule.onAllNodesWithText("Océans Profonds HD").fetchSemanticsNodes().size)
        app.awaitText("TF1 HD")
        rule.onNodeWithText("TV5 MONDE Style").assertExists()

        rule.onNodeWithText("Lire maintenant").performClick()
        app.await { app.route() == "player?url={url}" }
        // Lire maintenant plays the hero, stream 204, from its .mp4 movie URL.
        assertEquals("${XtreamStubServer.url}/movie/demo/demo123/204.mp4", app.urlArgument())
        assertEquals("Océans Profonds HD", app.vm.playbackTitle)

        // The film detail route lands from another branch; until then the test stands one in.
        app.backToHome()
        rule.runOnUiThread {
            // Adds a bare movie_detail destination only when the graph lacks one, so the click
            // below can navigate there and an existing destination is left intact.
            if (app.nav.graph.findNode("movie_detail") == null) app.nav.graph.addDestination(
                ComposeNavigator.Destination(app.nav.navigatorProvider.getNavigator(ComposeNavigator::class.java)) {}
                    .apply { route = "movie_detail" })
        }
        app.awaitText("Les Sommets du Monde")
        rule.onNodeWithText("Les Sommets du Monde").performClick()
        app.await { app.route() == "movie_detail" }
        // The click stores the chosen film in the view model; 205 is the documentary clicked.
        assertEquals(205, app.vm.selectedMovie?.streamId)

        app.backToHome()
        app.awaitText("TF1 HD")
        rule.onNodeWithText("TF1 HD").performClick()
        app.await { app.route() == "player?url={url}" }
        // Live channels play from the /live/ path with a .ts suffix.
        assertEquals("${XtreamStubServer.url}/live/demo/demo123/101.ts", app.urlArgument())
    }

    @Test
    fun continueWatchingResumesAtItsPositionAndBackAsksToLeave() {
        val app = GraphHarness(rule)
        assertTrue(app.login())
        val film = WatchHistoryItem("${XtreamStubServer.url}/movie/demo/demo123/202.mkv", "Mission Nord 4K", null, 754_000L, 7_620_000L)
        // The history entry is saved at 754 s of 7620 s before home is shown, so the continue row
        // has it from the start.
        runBlocking { app.db.cacheDao().saveWatchProgress(film) }
        app.show(Screen.Home.route)

        // Home's Back handler registers once its entry is resumed, after the enter transition.
        app.await { app.nav.currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED }
        // Back goes through the activity's dispatcher, as a system Back would, so home's handler
        // opens the exit dialog.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        app.awaitText("Quitter ?")
        rule.onNodeWithText("Annuler").performClick()
        // Cancel closes the dialog without leaving; exitDialog turning false confirms it.
        app.await { !app.exitDialog }

        app.awaitText("Continuer")
        rule.onNodeWithText("Continuer").performClick()
        app.awaitText("Mission Nord 4K")
        rule.onNodeWithText("Mission Nord 4K").performClick()
        app.await { app.route() == "player?url={url}" }
        assertEquals(film.url, app.urlArgument())
        // The saved position in milliseconds becomes the player's start position, so playback
        // resumes where it stopped.
        assertEquals(754_000L, app.vm.playbackStartPositionMs)
    }
}
