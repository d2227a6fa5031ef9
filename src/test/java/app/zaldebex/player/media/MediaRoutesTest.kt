/*
 * Drives the films and series tabs of the navigation graph against XtreamStubServer. Each test
 * logs in, opens a tab, scrolls the chip row to a category and taps it. It then waits until the
 * view model's list and the poster grid match the stub's data for that category. Nodes are reached
 * by scrolling the two lazy lists, because items outside the view are not composed.
 */
package app.zaldebex.player.media

import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.platform.app.InstrumentationRegistry
import app.zaldebex.player.GraphHarness
import app.zaldebex.player.GraphRule
import app.zaldebex.player.Screen
import app.zaldebex.player.XtreamStubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The films and series routes through TabNavigationGraph, logged in to the Xtream stub. */
@RunWith(RobolectricTestRunner::class)
class MediaRoutesTest {
    @get:Rule
    val graph = GraphRule()
    private val rule get() = graph.compose

    /**
     * Uses a substring match, so a title still counts when its card's text holds more around it.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    // The chip row is the lazy list that starts with FAVORIS; the poster grid the other one.
    private val chipRow = hasScrollToNodeAction() and hasAnyDescendant(hasText("★ FAVORIS"))
    /**
     * onNode needs a single match, so a third scrollable list without the FAVORIS chip would make
     * grid ambiguous and fail.
     */
    private val grid = hasScrollToNodeAction() and !hasAnyDescendant(hasText("★ FAVORIS"))

    /**
     * Scrolls first because the lazy row composes only the chips in view; a click on text that is
     * not yet composed would find nothing.
     */
    private fun pick(category: String) {
        rule.onNode(chipRow).performScrollToNode(hasText(category))
        rule.onNodeWithText(category).performClick()
    }

    private fun assertListed(vararg titles: String) = titles.forEach { title ->
        rule.onNode(grid).performScrollToNode(hasText(title, substring = true))
        assertTrue(title, shown(title))
    }

    private fun openLoggedIn(route: String) = GraphHarness(rule).apply {
        // After a test without a compose rule the window may be left out of touch mode, where the
        // screen's focused element never lets Compose idle.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        // login reports success as a Boolean, so the test stops here if logging in to the stub
        // failed.
        assertTrue(login())
        show(route)
    }

    @Test
    fun filmCategoriesAndPostersShowAndACategoryListsItsFilms() {
        val app = openLoggedIn(Screen.Films.route)
        app.await { shown("★ FAVORIS") }
        // FAVORIS and RÉCENTS must be the row's first two chips, ahead of the stub's categories.
        rule.onNode(chipRow).onChildAt(0).assertTextContains("★ FAVORIS")
        rule.onNode(chipRow).onChildAt(1).assertTextContains("🕒 RÉCENTS")
        listOf("Films Action", "Documentaires", "Comédie").forEach { rule.onNode(chipRow).performScrollToNode(hasText(it)) }

        pick("Films Action")
        // Waits both for the loaded data, films 201 to 203, and for the first title to appear on
        // screen.
        app.await { app.vm.vodStreams.map { it.streamId }.toSet() == setOf(201, 202, 203) && shown("Le Grand Départ") }
        assertListed("Le Grand Départ", "Mission Nord", "Poursuite Finale")
        // The poster cards carry the stub's quality and rating badges and its poster addresses.
        rule.onNode(grid).performScrollToNode(hasText("★ 9.1"))
        rule.onNode(grid).performScrollToNode(hasText("FHD"))
        // Every poster address must point at the stub's base URL.
        assertTrue(app.vm.vodStreams.all { it.posterUrl?.startsWith(XtreamStubServer.url) == true })
    }

    @Test
    fun aFavouriteFilmIsListedUnderFavoris() {
        val app = openLoggedIn(Screen.Films.route)
        app.await { shown("★ FAVORIS") }
        pick("Films Action")
        app.await { app.vm.vodStreams.any { it.streamId == 202 } }
        val film = app.vm.vodStreams.first { it.streamId == 202 }
        // toggleFavoriteMovie takes no film, so the detail of 202 is fetched first in the same
        // UI-thread block.
        rule.runOnUiThread {
            app.vm.fetchMovieDetail(film)
            app.vm.toggleFavoriteMovie()
        }
        app.await { app.vm.favoriteMovies.value.isNotEmpty() }
        pick("★ FAVORIS")
        // Under FAVORIS the list must hold only film 202 and nothing else from the Action category
        // picked earlier.
        app.await { app.vm.vodStreams.map { it.streamId } == listOf(202) && shown("Mission Nord") }
    }

    @Test
    fun theStubSeriesShowAndACategoryFiltersThem() {
        val app = openLoggedIn(Screen.Series.route)
        app.await { shown("★ FAVORIS") }
        pick("Séries Drame")
        app.await { app.vm.seriesList.map { it.seriesId } == listOf(301) && shown("Les Héritiers") }
        pick("Séries Policier")
        // Switching category replaces the list with 302 and 303 only, and Les Héritiers leaves the
        // screen.
        app.await { app.vm.seriesList.map { it.seriesId }.toSet() == setOf(302, 303) }
        assertListed("Brigade Nord", "Quai des Ombres")
        assertEquals(false, shown("Les Héritiers"))
    }
}
