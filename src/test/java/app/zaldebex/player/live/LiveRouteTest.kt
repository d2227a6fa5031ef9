/*
 * Runs the live route in a logged-in GraphHarness on an 800 by 1280 dp screen, and once on a 960
 * by 540 dp television configuration. start logs in, can turn parental control on and wait for the
 * flag, then shows the route and waits for the first group and channel to appear. Each test then
 * clicks groups, channels, star toggles or a long-press menu and waits for the text on screen to
 * change.
 */
package app.zaldebex.player.live

import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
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
import org.robolectric.annotation.Config

/** Live TV ("categories") through TabNavigationGraph, logged in to the stub; wide enough for every group chip. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1280dp")
class LiveRouteTest {
    @get:Rule
    val graph = GraphRule()
    private val rule get() = graph.compose

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun start(parental: Boolean = false): GraphHarness {
        val app = GraphHarness(rule)
        assertTrue(app.login())
        if (parental) {
            // Parental control is set before the route is shown, so the first category list is
            // already filtered.
            app.vm.setParentalControlEnabled(true)
            app.await { app.vm.parentalControlEnabled.value }
        }
        app.show(Screen.Live.route)
        app.await { shown("Généraliste") && shown("TF1 HD") }
        return app
    }

    @Test
    fun groupsAndChannelsShowAndAChannelPlays() {
        val app = start()
        listOf("Sport", "Info", "Adultes XXX", "France 2 FHD", "M6").forEach { assertTrue(it, shown(it)) }
        rule.onNodeWithText("Sport").performClick()
        // Waits both for the Sport channel to appear and for the first group's channel to go, so
        // the group has switched rather than grown.
        app.await { shown("Sport Arena 1") && !shown("TF1 HD") }
        rule.onNodeWithText("Sport Arena 1").performClick()
        app.await { app.route() == "player?url={url}" }
        assertEquals("${XtreamStubServer.url}/live/demo/demo123/111.ts", app.nav.currentBackStackEntry?.arguments?.getString("url"))
    }

    @Test
    fun favouriteToggleAndHiddenChannel() {
        val app = start()
        // The first empty star marks the first channel; the favourites group then appears, and
        // clicking the filled star removes it again.
        rule.onAllNodesWithText("☆")[0].performClick()
        app.await { shown("⭐ FAVORIS") }
        rule.onNodeWithText("★").performClick()
        app.await { !shown("⭐ FAVORIS") }

        // A long press opens the channel's menu.
        rule.onNodeWithText("TF1 HD").performTouchInput { longClick() }
        app.await { shown("Masquer la chaîne") }
        rule.onNodeWithText("Masquer la chaîne").performClick()
        app.await { !shown("TF1 HD") }
        // Only the hidden channel leaves; the other channel in the same group stays.
        assertTrue(shown("France 2 FHD"))
    }

    @Test
    fun parentalControlHidesTheAdultCategory() {
        start(parental = true)
        assertTrue(shown("Info"))
        assertTrue(!shown("Adultes XXX"))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-television")
    fun aTelevisionGetsTheThreePanelBrowser() {
        start()
        assertTrue(shown("Groupes"))
    }
}
