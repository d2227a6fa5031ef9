/*
 * Drives the settings screen and list management through the navigation graph in a GraphHarness
 * logged in to the stub, and checks that each setting reaches the view model and the screens that
 * read it. Each test builds its own harness from the GraphRule's compose rule, logs in and shows a
 * route. It then alternates UI actions with await calls that poll view model state or visible
 * text, because the changes land asynchronously. Moves between screens go through open, which
 * navigates on the UI thread and returns only once the current route equals the requested one.
 */
package app.zaldebex.player

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.ui.MainViewModel
import kotlinx.coroutines.flow.first
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings and list management through the graph (issue 14). */
@RunWith(RobolectricTestRunner::class)
class SettingsRouteTest {
    @get:Rule
    val graph = GraphRule()
    private val rule get() = graph.compose

    /**
     * Matches the settings list by its vertical scroll range, so clickSetting can bring a row into
     * view before clicking it even when the list is taller than the screen.
     */
    private val verticalList = SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)

    /**
     * Counts matching nodes instead of asserting on one, so it returns false rather than failing
     * when the text is absent, and true when the text appears more than once.
     */
    private fun GraphHarness.shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun GraphHarness.clickSetting(text: String) {
        // The scroll target must also have a click action, so a plain label with the same text is
        // not picked over the clickable row.
        rule.onNode(verticalList).performScrollToNode(hasText(text) and hasClickAction())
        rule.onNode(hasText(text) and hasClickAction()).performClick()
    }

    private fun GraphHarness.open(route: String) = rule.runOnUiThread { nav.navigate(route) }.also { await { route() == route } }

    @Test
    fun parentalControlHidesTheAdultCategoryFromLive() {
        val app = GraphHarness(rule)
        assertTrue(app.login())
        app.show(Screen.Live.route)
        app.await { app.shows("Adultes XXX") }
        app.open(Screen.Settings.route)
        app.clickSetting("Contrôle parental")
        // The toggle is written asynchronously; waiting on the view model flag keeps the next
        // screen from reading the old value.
        app.await { app.vm.parentalControlEnabled.value }
        app.open(Screen.Live.route)
        app.await { app.shows("Généraliste") }
        assertFalse(app.shows("Adultes XXX"))
        app.open(Screen.Settings.route)
        app.clickSetting("Contrôle parental")
        app.await { !app.vm.parentalControlEnabled.value }
        app.open(Screen.Live.route)
        app.await { app.shows("Adultes XXX") }
    }

    @Test
    fun hiddenCategoryLeavesAndShowAllBringsItBack() {
        val app = GraphHarness(rule)
        assertTrue(app.login())
        app.show("list_management")
        app.await { app.shows("Sport") }
        rule.onNodeWithText("Tout masquer").performClick()
        // Tout masquer hides every category; the stub's catalogue has four, so the set reaching
        // size 4 marks the write as done.
        app.await { app.vm.hiddenCategories.value.size == 4 }
        app.open(Screen.Live.route)
        app.await { app.route() == Screen.Live.route }
        assertFalse(app.shows("Sport"))
        app.open("list_management")
        rule.onNodeWithText("Tout afficher").performClick()
        app.await { app.vm.hiddenCategories.value.isEmpty() }
        app.open(Screen.Live.route)
        app.await { app.shows("Sport") }
    }

    @Test
    fun textSizeStaysInItsBoundsAndSettingsOutliveTheViewModel() {
        val app = GraphHarness(rule)
        assertTrue(app.login())
        app.show(Screen.Settings.route)
        rule.onNode(verticalList).performScrollToNode(hasText("A+"))
        // Each press moves 0.05; past 1.40 and below 0.80 a press changes nothing.
        fun press(label: String, expected: Float) {
            rule.onNodeWithText(label).performClick()
            // Compares within 0.001 because repeated 0.05 steps in Float do not land exactly on
            // decimal values.
            app.await { abs(app.vm.liveOverlayTextScale.value - expected) < 0.001f }
        }
        // From 1.00, presses 1 to 8 of A+ reach 1.05 through 1.40 and the ninth stays at 1.40;
        // then presses 1 to 12 of A- reach 0.80 (1.40 - 0.05 × 12) and the thirteenth stays there.
        for (i in 1..9) press("A+", minOf(1.0f + 0.05f * i, 1.40f))
        for (i in 1..13) press("A-", maxOf(1.40f - 0.05f * i, 0.80f))
        app.clickSetting("Bannière d'accueil")
        app.await { !app.vm.showHomeBanner.value }
        // A new view model over the same DataStore reads what the first one stored.
        val again = MainViewModel(app.context, app.db.playlistDao(), AppSettings(app.context), app.db.cacheDao())
        // Polled, since the second view model fills its state from stored settings after it is
        // built.
        app.await { !again.showHomeBanner.value && again.liveOverlayTextScale.value == 0.80f }
        // Reads the DataStore directly, so the banner flag is checked at the storage layer apart
        // from any view model.
        assertFalse(runBlocking { AppSettings(app.context).showHomeBanner.first() })
    }

    @Test
    fun logoutLandsOnLoginAndBackDoesNotReturn() {
        val app = GraphHarness(rule)
        assertTrue(app.login())
        app.show(Screen.Settings.route)
        app.clickSetting("Se déconnecter")
        app.await { app.route() == "login" }
        // Logout clears the current playlist id to null.
        assertEquals(null, app.vm.currentPlaylistId.value)
        // popBackStack returns false when no entry sits below login, so Back cannot return to the
        // logged-in screens.
        rule.runOnUiThread { assertFalse(app.nav.popBackStack()) }
    }
}
