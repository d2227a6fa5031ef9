/*
 * Runs the update check against a local HTTP process that serves release files from a temporary
 * folder, and checks whether the login route offers a download. harness starts that process on
 * port 0, reads the port it prints as its first output line, and builds a GraphHarness whose
 * UpdateManager points at it. stopStub destroys the process after each test. Release files are
 * named version_code.apk, and the tests expect only a file whose code is above the app's own to be
 * offered.
 */
package app.zaldebex.player

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.ui.LaunchBlocks
import app.zaldebex.player.utils.UpdateManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

/** The update offer past the activation gate, from the update stand-in of stubs/ (issue 18). */
@RunWith(RobolectricTestRunner::class)
class UpdateOfferTest {
    @get:Rule
    val graph = GraphRule()
    private val rule get() = graph.compose

    @get:Rule
    val releases = TemporaryFolder()

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Kept so stopStub can destroy the process even when a test fails after harness started it.
     */
    private var stub: Process? = null

    /** The graph on the login route, its view model checking the stub over [releases] (BuildConfig.VERSION_CODE is 18). */
    private fun harness(): GraphHarness {
        val java = File(System.getProperty("java.home"), "bin/java").path
        // Port 0 lets the process pick a free port; stderr is merged into the stream the port line
        // is read from.
        val process = ProcessBuilder(java, "stubs/UpdateStub.java", "0", releases.root.path).redirectErrorStream(true).start()
        stub = process
        // Blocks until the process prints its first line; the text after the LISTENING prefix is
        // taken as the port.
        val port = process.inputStream.bufferedReader().readLine().removePrefix("LISTENING ").trim()
        return GraphHarness(rule, UpdateManager(app, "http://127.0.0.1:$port/")).also { it.show("login") }
    }

    private fun GraphHarness.shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @After
    fun stopStub() {
        stub?.destroy()
    }

    @Test
    fun newerReleaseIsOfferedAndDownloadHandsItsApkToTheSystem() {
        releases.newFile("1.0.0_17.apk")
        // Only the newer file gets content, so the bytes read back through the intent's URL show
        // which file was served.
        releases.newFile("2.0.0_19.apk").writeText("apk")
        val graph = harness()
        graph.await { graph.shows("Une nouvelle version UHD+ (2.0.0) est disponible. Voulez-vous la télécharger ?") }
        rule.onNodeWithText("Télécharger").performClick()
        // Polls until Robolectric records the activity started by the download click.
        graph.await { shadowOf(app).peekNextStartedActivity() != null }
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(graph.vm.updateAvailable!!.apkUrl, intent.dataString)
        assertArrayEquals("apk".toByteArray(), URL(intent.dataString).readBytes())
    }

    @Test
    fun onlyAnOlderReleaseShowsNoDialog() {
        releases.newFile("1.0.0_17.apk")
        val graph = harness()
        // The same check the view model started, run to its end here.
        runBlocking { LaunchBlocks().checkForUpdate(graph.vm)(this) }
        rule.waitForIdle()
        // With only code 17 present nothing newer exists, so updateAvailable stays null.
        assertNull(graph.vm.updateAvailable)
        assertFalse(graph.shows("Télécharger"))
    }
}
