package app.zaldebex.player

import androidx.compose.ui.test.onAllNodesWithText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsRouteTest {
    @get:Rule
    val graph = GraphRule()
    private val rule get() = graph.compose

    @Test
    fun harnessReachesSettings() {
        val app = GraphHarness(rule)
        assertEquals(true, app.login())
        app.show(Screen.Settings.route)
        app.await { rule.onAllNodesWithText("Réglages", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }
}
