package app.zaldebex.player.live

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotFocused
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.requestFocus
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.channels.ChannelScreen
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestWatcher
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The live screen's focus on a phone, with its channels given as parameters and no groups. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class ChannelScreenFocusTest {
    private val compose = createAndroidComposeRule<ComponentActivity>()

    // The app's manifest does not declare the bare host activity of the compose rule.
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : TestWatcher() {
        override fun starting(description: Description) {
            val app = ApplicationProvider.getApplicationContext<android.app.Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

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
        compose.waitForIdle()
        compose.onNodeWithText("TF1 HD").assertIsFocused()

        compose.onNodeWithText("Guide").requestFocus()
        compose.onNodeWithText("TF1 HD").assertIsNotFocused()

        compose.onNodeWithText("Filtrer").performClick()
        compose.onNodeWithText("TF1 HD").assertIsFocused()
    }
}
