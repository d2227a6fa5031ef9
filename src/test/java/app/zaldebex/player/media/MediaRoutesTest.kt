package app.zaldebex.player.media

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.zaldebex.player.GraphHarness
import app.zaldebex.player.GraphRule
import app.zaldebex.player.Screen
import app.zaldebex.player.XtreamStubServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The films and series routes through TabNavigationGraph, logged in to the Xtream stub. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class MediaRoutesTest {
    @get:Rule
    val graph = GraphRule()
    private val rule get() = graph.compose

    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun x(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.x

    private fun openLoggedIn(route: String) = GraphHarness(rule).apply {
        assertTrue(login())
        show(route)
    }

    @Test
    fun filmCategoriesAndPostersShowAndACategoryListsItsFilms() {
        val app = openLoggedIn(Screen.Films.route)
        app.await { listOf("★ FAVORIS", "🕒 RÉCENTS", "Films Action", "Documentaires", "Comédie").all(::shown) }
        assertTrue(x("★ FAVORIS") < x("🕒 RÉCENTS") && x("🕒 RÉCENTS") < x("Films Action"))

        rule.onNodeWithText("Films Action").performClick()
        app.await { shown("Le Grand Départ") && shown("Mission Nord") && shown("Poursuite Finale") }
        assertFalse(shown("Rire Encore"))
        // The poster cards carry the stub's quality and rating badges and its poster addresses.
        assertTrue(shown("FHD") && shown("★ 9.1"))
        assertTrue(app.vm.vodStreams.all { it.posterUrl?.startsWith(XtreamStubServer.url) == true })
    }

    @Test
    fun aFavouriteFilmIsListedUnderFavoris() {
        val app = openLoggedIn(Screen.Films.route)
        app.await { shown("Films Action") }
        rule.onNodeWithText("Films Action").performClick()
        app.await { app.vm.vodStreams.any { it.streamId == 202 } }
        val film = app.vm.vodStreams.first { it.streamId == 202 }
        rule.runOnUiThread {
            app.vm.fetchMovieDetail(film)
            app.vm.toggleFavoriteMovie()
        }
        app.await { app.vm.favoriteMovies.value.isNotEmpty() }
        rule.onNodeWithText("★ FAVORIS").performClick()
        app.await { shown("Mission Nord") && !shown("Le Grand Départ") }
    }

    @Test
    fun theStubSeriesShowAndACategoryFiltersThem() {
        val app = openLoggedIn(Screen.Series.route)
        app.await { shown("Séries Drame") && shown("Séries Policier") }
        rule.onNodeWithText("Séries Drame").performClick()
        app.await { shown("Les Héritiers") && !shown("Brigade Nord") }
        rule.onNodeWithText("Séries Policier").performClick()
        app.await { shown("Brigade Nord") && shown("Quai des Ombres") && !shown("Les Héritiers") }
    }
}
