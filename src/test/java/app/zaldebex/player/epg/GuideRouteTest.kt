/*
 * Opens the guide route in a logged-in GraphHarness on a 1280 by 800 dp screen and checks its
 * filters, day switching and catch-up playback against the stub's programmes. The test reads the
 * view model's epgPrograms and recomputes the expected split itself with epgDayWindow and
 * epgDayProgrammes, so the screen's counts and rows are checked against the guide's own day rules.
 * Titles are decoded with MainViewModel.decodeEpgText before matching. Playing an archived
 * programme is checked through the url argument of the player route.
 */
package app.zaldebex.player.epg

import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import app.zaldebex.player.GraphHarness
import app.zaldebex.player.GraphRule
import app.zaldebex.player.XtreamStubServer
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.epg.epgDayProgrammes
import app.zaldebex.player.ui.epg.epgDayWindow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The guide route through TabNavigationGraph, against the stub's programmes of TF1 HD (archived, 60 min). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp")
class GuideRouteTest {
    @get:Rule
    val graph = GraphRule()
    private val rule get() = graph.compose

    private fun title(p: EpgProgram) = MainViewModel.decodeEpgText(p.title)
    private fun start(p: EpgProgram) = p.startTimestamp!!.toLong()
    /**
     * Maps a day offset to its window, 0 for today and -1 for yesterday, and keeps the programmes
     * that start inside it.
     */
    private fun day(programmes: List<EpgProgram>, offset: Int) =
        epgDayWindow(offset).let { (from, to) -> epgDayProgrammes(programmes, from, to) }

    /** Scrolls the programme list (its rows show "HH:mm - HH:mm") to [title]. */
    private fun scrollTo(title: String) = rule.onNode(hasScrollToNodeAction() and hasAnyDescendant(hasText(" - ", substring = true)))
        .performScrollToNode(hasText(title))

    @Test
    fun guideListsDaysFiltersArchivesAndPlaysCatchup() {
        val h = GraphHarness(rule)
        h.login()
        h.show("epg")
        // Waits for the guide to select stream 101 and load its programmes before any expected
        // value is derived from them.
        h.await { h.vm.selectedCatchupStream?.streamId == 101 && h.vm.epgPrograms.isNotEmpty() }
        val now = System.currentTimeMillis() / 1000
        val programmes = h.vm.epgPrograms
        val today = day(programmes, 0)
        // single fails unless exactly one programme spans now, with the start inclusive and the
        // stop exclusive.
        val onAir = programmes.single { now >= start(it) && now < stop(it) }
        val upcoming = today.filter { start(it) > now }
        // Strictly before now: a programme ending exactly at now counts as neither archived nor
        // upcoming, and is not on air either.
        val archived = today.filter { stop(it) < now }

        // Archives come first when channels have them: nothing upcoming is listed.
        h.await { rule.onAllNodesWithText("Archives (${archived.size})").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Rattrapage").assertExists()
        rule.onNodeWithText("\u00c0 venir (${upcoming.size})").assertExists()
        (upcoming + onAir).forEach { rule.onNodeWithText(title(it)).assertDoesNotExist() }

        // All programmes of today, scrolled to the one on air.
        rule.onNodeWithText("Tous").performClick()
        h.await { rule.onAllNodesWithText(title(onAir)).fetchSemanticsNodes().isNotEmpty() }

        // Yesterday: its programmes replace today's.
        rule.onNodeWithText("Hier").performClick()
        val yesterday = day(programmes, -1)
        val replay = yesterday[yesterday.size / 2]
        // Scrolls first, since a row deep in yesterday's list may not be on screen yet.
        scrollTo(title(replay))
        rule.onNodeWithText(title(onAir)).assertDoesNotExist()

        // Its play button opens the player on the timeshift URL, in the server's zone (Europe/Paris).
        rule.onNode(hasClickAction() and hasParent(hasText(title(replay)))).performClick()
        h.await { h.route() == "player?url={url}" }
        // The timeshift path carries the duration, 60, then the start as yyyy-MM-dd:HH-mm in the
        // server zone; for example, a start of 0 seconds formats as 1970-01-01:01-00 in
        // Europe/Paris.
        val startInParis = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("Europe/Paris") }
            .format(Date(start(replay) * 1000))
        assertEquals(
            "${XtreamStubServer.url}/timeshift/demo/demo123/60/$startInParis/101.ts",
            h.nav.currentBackStackEntry?.arguments?.getString("url")
        )
    }

    /**
     * Like start, throws on a missing or non-numeric stop, which fails the test instead of
     * skipping that programme.
     */
    private fun stop(p: EpgProgram) = p.stopTimestamp!!.toLong()
}
