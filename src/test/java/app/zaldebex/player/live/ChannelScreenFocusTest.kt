/*
 * Composes ChannelScreen on its own, with two channels and no-op callbacks, on a 400 by 800 dp
 * phone screen, and follows focus. The first channel takes focus on launch, and moving focus to
 * the guide button takes it away. Clicking the filter button, with no groups to pick from, must
 * then return focus to the first channel.
 */
package app.zaldebex.player.live

import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotFocused
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.requestFocus
import app.zaldebex.player.GraphRule
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.channels.ChannelScreen
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The live screen's focus on a phone, with its channels given as parameters and no groups. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class ChannelScreenFocusTest {
    @get:Rule
    val graph = GraphRule()
    private val compose get() = graph.compose

    /**
     * Only the id and name vary; the id is passed in two positions.
     */
    private fun channel(id: Int, name: String) = LiveStream(id, name, "live", id, null, null, null, "1", null, 0, null, null)

    @Test
    fun filterWithoutGroupsBringsFocusBackToTheChannelList() {
        compose.setContent {
            ChannelScreen(
                channels = listOf(channel(101, "TF1 HD"), channel(102, "France 2 FHD")),
                initialChannelId = null,
                isFavorite = { false },
                onToggleFavorite = {},
                onChannelPlay = {},
                onChannelSelected = {},
                onBack = {},
                onOpenGuide = {},
                onOpenCatchup = {},
                epgPrograms = emptyMap(),
            )
        }
        // Lets composition and the initial focus request settle before asserting.
        compose.waitForIdle()
        compose.onNodeWithText("TF1 HD").assertIsFocused()

        compose.onNodeWithText("Guide").requestFocus()
        compose.onNodeWithText("TF1 HD").assertIsNotFocused()

        compose.onNodeWithText("Filtrer").performClick()
        compose.onNodeWithText("TF1 HD").assertIsFocused()
    }
}
