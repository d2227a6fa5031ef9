/*
 * Drives the navigation graph through GraphHarness, logged in to XtreamStubServer, from the film
 * and series lists into their detail screens and on to the player route. Each test loads a
 * category on the view model, opens a title and reads the url argument of the player's back stack
 * entry to see which stream was chosen. The series test also writes watch history straight into
 * the harness database to get a resume chip. The last test swaps the account password to check how
 * URLs are built.
 */
package app.zaldebex.player.media

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.zaldebex.player.ClickActions
import app.zaldebex.player.GraphHarness
import app.zaldebex.player.GraphRule
import app.zaldebex.player.OpenItemActions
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

/** The film and series detail routes through TabNavigationGraph, against the stub. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class MediaDetailRoutesTest {
    @get:Rule
    val graph = GraphRule()
    private val rule get() = graph.compose

    private fun GraphHarness.awaitText(text: String) = await { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    /**
     * Waits until the graph sits on the player route, then reads the url argument that the action
     * navigated with; this is null if the entry has none.
     */
    private fun GraphHarness.playedUrl(): String? {
        await { route() == "player?url={url}" }
        return nav.currentBackStackEntry?.arguments?.getString("url")
    }
    /**
     * Pops the player off the back stack on the UI thread and waits until the given route is on
     * top again, so later clicks reach that screen.
     */
    private fun GraphHarness.back(route: String) {
        rule.runOnUiThread { nav.popBackStack() }
        await { route() == route }
    }

    @Test
    fun filmDetailShowsThePlotAndPlaysTheFilm() {
        val h = GraphHarness(rule)
        h.login()
        rule.runOnUiThread { h.vm.fetchVodStreams("10") }
        h.await { h.vm.vodStreams.isNotEmpty() }
        h.show("vod_list")
        h.awaitText("Mission Nord")
        rule.onNodeWithText("Mission Nord").performClick()
        h.await { h.route() == "movie_detail" }
        h.awaitText("Une équipe d'élite traverse le Grand Nord pour retrouver un convoi disparu.")

        rule.onNodeWithText("Lire").performClick()
        // The played URL is built from the stub's base, the demo account and film 202 with its mkv
        // extension.
        assertEquals("${XtreamStubServer.url}/movie/demo/demo123/202.mkv", h.playedUrl())
    }

    @Test
    fun seriesDetailListsSeasonsPlaysEpisodesTogglesFavouriteAndResumes() {
        val h = GraphHarness(rule)
        h.login()
        rule.runOnUiThread { h.vm.fetchSeries("21") }
        h.await { h.vm.seriesList.isNotEmpty() }
        h.show("series_list")
        h.awaitText("Brigade Nord")
        rule.onNodeWithText("Brigade Nord").performClick()
        h.await { h.route() == "series_detail" }
        h.awaitText("1. Brigade Nord S01E01")
        // Only the first season's episodes are listed at first; Season 2 is a tab that swaps the
        // list.
        rule.onNodeWithText("Season 2").assertExists()
        rule.onNodeWithText("3. Brigade Nord S02E03").assertDoesNotExist()

        rule.onNodeWithText("Season 2").performClick()
        h.awaitText("3. Brigade Nord S02E03")
        rule.onNodeWithText("1. Brigade Nord S01E01").assertDoesNotExist()
        // Labels read the episode number and then the title, so this is season 2's first episode,
        // stream 3121.
        rule.onNodeWithText("1. Brigade Nord S02E01").performClick()
        assertEquals("${XtreamStubServer.url}/series/demo/demo123/3121.mkv", h.playedUrl())
        h.back("series_detail")

        // The heart is the first button of the header.
        rule.onAllNodes(hasClickAction())[0].performClick()
        h.await { h.vm.favoriteSeries.value.any { it.contentId == 302 } }

        val watched = "${XtreamStubServer.url}/series/demo/demo123/3122.mkv"
        // A saved position for season 2, episode 2 of series 302, in the current playlist, is what
        // makes the detail screen offer the S2 E2 resume chip.
        runBlocking {
            h.db.cacheDao().saveWatchProgress(
                WatchHistoryItem(watched, "Brigade Nord S02E02", null, 60_000, 2_700_000, seriesId = 302, seasonNumber = 2, episodeNumber = 2, playlistId = h.vm.currentPlaylistId.value)
            )
        }
        h.awaitText("S2 E2")
        rule.onNodeWithText("S2 E2").performClick()
        assertEquals(watched, h.playedUrl())
        assertTrue(h.vm.playbackSeasonNumber == 2 && h.vm.playbackEpisodeNumber == 2)
    }

    @Test
    fun aPasswordWithReservedCharactersStaysWholeInThePlayedUrl() {
        val h = GraphHarness(rule)
        h.login()
        h.show(Screen.Settings.route)
        rule.runOnUiThread { h.vm.fetchVodStreams("10"); h.vm.fetchSeries("21") }
        h.await { h.vm.vodStreams.isNotEmpty() && h.vm.seriesList.isNotEmpty() }
        // Both details are loaded while the stub's own password is still set, so only the URL
        // building after the swap sees the reserved characters.
        rule.runOnUiThread { h.vm.fetchMovieDetail(h.vm.vodStreams.first()); h.vm.fetchSeriesDetail(h.vm.seriesList.first { it.seriesId == 302 }) }
        h.await { h.vm.movieInfo != null && h.vm.seriesInfo != null }
        // The account's password as the provider gave it, after the details were fetched.
        h.vm.password = "p&ss#1%"
        // In format, %% yields one literal %, so base holds the password exactly as it is set
        // above.
        val base = "${XtreamStubServer.url}/%s/demo/p&ss#1%%/%s"
        // Plays the loaded film directly, as the detail's play button does; the URL must keep &, #
        // and % as they are.
        rule.runOnUiThread { ClickActions(h.vm, 2, h.nav).invoke() }
        assertEquals(base.format("movie", "201.mp4"), h.playedUrl())
        h.back(Screen.Settings.route)

        val episode = h.vm.seriesInfo!!.episodes!!.getValue("2").first()
        rule.runOnUiThread { OpenItemActions(h.vm, h.nav, 5).invoke(episode) }
        val played = h.playedUrl()!!
        assertEquals(base.format("series", "3121.mkv"), played)
        // Builds the next-episode route from the URL just played and navigates to it; the await
        // waits for the url argument to change.
        rule.runOnUiThread { h.nav.navigate(h.vm.navigateToNextEpisodeIfAvailable(played)!!) }
        h.await { h.nav.currentBackStackEntry?.arguments?.getString("url") != played }
        assertEquals(base.format("series", "3122.mkv"), h.playedUrl())
    }
}
