package app.zaldebex.player.search

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import app.zaldebex.player.GraphHarness
import app.zaldebex.player.GraphRule
import app.zaldebex.player.ViewModelActions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The search route through TabNavigationGraph against the stub, and the search's limits. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class SearchRouteTest {
    @get:Rule
    val graph = GraphRule()
    private val rule get() = graph.compose

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun queryFindsChannelFilmAndSeriesAndEachOpens() {
        val h = GraphHarness(rule)
        h.login()
        h.show("search")
        fun search(query: String) = rule.onNode(hasSetTextAction()).performTextReplacement(query)
        fun open(result: String, route: String) {
            h.await { shown(result) }
            rule.onNodeWithText(result).performClick()
            h.await { h.route() == route }
        }
        fun back() {
            rule.runOnUiThread { h.nav.popBackStack() }
            h.await { h.route() == "search" }
        }

        search("de")
        h.await { shown("Info Monde") && shown("Les Sommets du Monde") && shown("Quai des Ombres") }
        search("d")
        h.await { !shown("Info Monde") && !shown("Les Sommets du Monde") && !shown("Quai des Ombres") }

        search("de")
        open("Info Monde", "player?url={url}")
        assertTrue(h.nav.currentBackStackEntry?.arguments?.getString("url")!!.contains("/live/demo/demo123/122."))
        back()
        open("Les Sommets du Monde", "movie_detail")
        assertEquals(205, h.vm.selectedMovie?.streamId)
        back()
        open("Quai des Ombres", "series_detail")
        assertEquals(303, h.vm.selectedSeries?.seriesId)
    }

    @Test
    fun twoCharactersSearchAndEachSectionStopsAtFifty() {
        // A catalogue of 60 channels, 60 films and 60 series, all named "Ch n".
        val catalogue = File.createTempFile("catalogue", ".properties").apply { deleteOnExit() }
        catalogue.writeText(buildString {
            val ids = (1..60).joinToString(",")
            append("username=demo\npassword=demo123\ntimezone=Europe/Paris\n")
            append("live.categories=1\nlive.category.1=A\nvod.categories=1\nvod.category.1=A\nseries.categories=1\nseries.category.1=A\n")
            append("live.streams=$ids\nvod.streams=$ids\nseries.list=$ids\n")
            for (i in 1..60) {
                append("live.$i.name=Ch $i\nlive.$i.epg_channel_id=c$i\nlive.$i.added=0\nlive.$i.category=1\nlive.$i.tv_archive=0\nlive.$i.tv_archive_duration=0\n")
                append("vod.$i.name=Ch $i\nvod.$i.rating=5\nvod.$i.added=0\nvod.$i.category=1\nvod.$i.extension=mp4\n")
                append("series.$i.name=Ch $i\nseries.$i.plot=p\nseries.$i.genre=g\nseries.$i.releaseDate=2020-01-01\nseries.$i.last_modified=0\nseries.$i.rating=5\nseries.$i.category=1\n")
            }
        })
        val java = File(System.getProperty("java.home"), "bin/java").path
        val stub = ProcessBuilder(java, "stubs/XtreamStub.java", "0", catalogue.path).redirectErrorStream(true).start()
        try {
            val port = stub.inputStream.bufferedReader().readLine().removePrefix("LISTENING ").trim()
            val h = GraphHarness(rule)
            var loggedIn: Boolean? = null
            rule.runOnUiThread { h.vm.login("Big", "http://127.0.0.1:$port", "demo", "demo123", null, null) { loggedIn = it } }
            h.await { loggedIn != null }

            rule.runOnUiThread { ViewModelActions(h.vm, 24).invoke("ch") }
            h.await { h.vm.searchResultsSeries.isNotEmpty() }
            assertEquals(listOf(50, 50, 50), listOf(h.vm.searchResultsChannels.size, h.vm.searchResultsMovies.size, h.vm.searchResultsSeries.size))
        } finally {
            stub.destroy()
        }
    }
}
