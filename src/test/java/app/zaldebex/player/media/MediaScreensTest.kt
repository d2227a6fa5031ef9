/*
 * Renders VodScreen, SeriesScreen and SeriesDetailScreen on their own, with hand-made models and
 * lambdas and without navigation or network. It checks rules that live inside the screens: a
 * double tap opens a film only once, and the series sort button cycles its modes, which the test
 * reads from card positions. It also checks which season the detail screen shows first, and that
 * no resume chip appears when the history belongs to another series.
 */
package app.zaldebex.player.media

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.zaldebex.player.GraphRule
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Season
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.data.model.SeriesDetails
import app.zaldebex.player.data.model.SeriesInfo
import app.zaldebex.player.ui.series.SeriesDetailScreen
import app.zaldebex.player.ui.series.SeriesScreen
import app.zaldebex.player.ui.vod.VodScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The film and series screens' own rules, with their data given as parameters. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class MediaScreensTest {
    @get:Rule
    val graph = GraphRule()
    private val compose get() = graph.compose

    /**
     * Reads a node's left edge in root coordinates; sorting names by it gives their order across
     * the row.
     */
    private fun x(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().positionInRoot.x

    @Test
    fun aFilmOpensOnlyOnceWhenTappedTwice() {
        val opened = mutableListOf<Int>()
        compose.setContent {
            VodScreen(
                movies = listOf(Movie(202, "Mission Nord 4K", null, "9.1", "1719792000", "10", "mkv")),
                categories = emptyList(),
                onCategorySelected = {},
                onMovieClick = { opened += it.streamId }
            )
        }
        compose.onNodeWithText("Mission Nord").performClick()
        compose.onNodeWithText("Mission Nord").performClick()
        // Lets the effects of both clicks settle before counting; the second tap must not add a
        // second 202.
        compose.waitForIdle()
        assertEquals(listOf(202), opened)
    }

    @Test
    fun seriesSortCyclesTitleRatingRecent() {
        val series = listOf(
            Series(302, "Brigade Nord", null, "9", "1711929600", null, "20"),
            Series(301, "Les Héritiers", null, "7.0", "1725148800", null, "20"),
            Series(303, "Quai des Ombres", null, "10", "1701388800", null, "20"),
        )
        compose.setContent { SeriesScreen(series, emptyList(), {}, onSeriesClick = {}) }
        val order = { series.map { it.name!! }.sortedBy { x(it) } }

        // The button names the mode in use, and a click moves to the next one; the screen starts
        // with titles in alphabetical order.
        assertEquals(listOf("Brigade Nord", "Les Héritiers", "Quai des Ombres"), order())
        compose.onNodeWithText("Titre").performClick()
        // After Titre, the order is by rating, highest first: 10, 9, 7.0.
        assertEquals(listOf("Quai des Ombres", "Brigade Nord", "Les Héritiers"), order())
        compose.onNodeWithText("Note").performClick()
        // After Note, the most recently added come first: 1725148800, 1711929600, 1701388800; the
        // button now reads Récent.
        assertEquals(listOf("Les Héritiers", "Brigade Nord", "Quai des Ombres"), order())
        compose.onNodeWithText("Récent").assertExists()
    }

    @Test
    fun withoutHistoryForTheSeriesThereIsNoResumeAndTheFirstSeasonShows() {
        fun ep(id: String, season: Int, num: Int) = Episode(id, num, "Épisode $season-$num", "mp4", season, null)
        val info = SeriesInfo(
            SeriesDetails("Brigade Nord", null, "10", "Policier"),
            listOf(Season(1), Season(2)),
            mapOf("1" to listOf(ep("3111", 1, 1), ep("3112", 1, 2)), "2" to listOf(ep("3121", 2, 1))),
        )
        // History of another series only.
        val history = listOf(WatchHistoryItem("http://h/series/u/p/3011.mp4", "Les Héritiers", null, 60_000, 1_500_000, seriesId = 301, seasonNumber = 1, episodeNumber = 1, playlistId = 1))
        compose.setContent { SeriesDetailScreen(info, 302, 1, history, false, {}, {}) }

        compose.onNodeWithText("1. Épisode 1-1").assertExists()
        // Season 1 is shown first, so season 2's episode is not composed.
        compose.onNodeWithText("1. Épisode 2-1").assertDoesNotExist()
        // No resume chip in the S<season> E<episode> form appears.
        assertTrue(compose.onAllNodesWithText("S1 E1").fetchSemanticsNodes().isEmpty())
    }
}
