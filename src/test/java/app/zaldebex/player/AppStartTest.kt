/*
 * Launches MainActivity under Robolectric with native graphics and drives its activation gate. One
 * test types a code and presses Activer. The other presses Essai. In both, the refusal toast must
 * appear and the gate must stay on screen. The helpers wait up to 20 seconds, because activation
 * answers arrive from background threads. printScreen logs the visible texts and tries to save a
 * PNG of the window.
 */
package app.zaldebex.player

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The app as a phone starts it: the activation gate, with the activation server refusing. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val refusal = "Activation impossible : vérifiez les identifiants ou la connexion"

    /**
     * Waits until at least one node shows the exact text.
     */
    private fun awaitText(text: String) =
        rule.waitUntil(20_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private fun awaitToast(text: String) = rule.waitUntil(20_000) {
        // The pause lets background network work progress. Idling the main looper then runs the
        // posted toast, so its text can be read.
        Thread.sleep(50)
        ShadowLooper.idleMainLooper()
        ShadowToast.getTextOfLatestToast() == text
    }

    @Test
    fun startShowsActivationAndRefusesCode() {
        awaitText("Clé appareil")
        printScreen()
        // The single text field is found by its set-text action.
        rule.onNode(hasSetTextAction()).performTextInput("ab-12 c")
        // The field is expected to uppercase the input and drop the dash while keeping the space.
        rule.onNodeWithText("AB12 C").assertExists()
        rule.onNodeWithText("Activer").performClick()
        awaitToast(refusal)
        rule.onNodeWithText("Clé appareil").assertExists()
    }

    @Test
    fun refusedTrialKeepsTheGateClosed() {
        awaitText("Essai")
        rule.onNodeWithText("Essai").performClick()
        awaitToast(refusal)
        // Exactly one Activer node means the gate is still the only screen shown.
        assertEquals(1, rule.onAllNodesWithText("Activer").fetchSemanticsNodes().size)
    }

    /** What the start command shows: the texts on screen, and a PNG when the native graphics can draw it. */
    private fun printScreen() {
        // Walks the unmerged semantics tree one level at a time. ifEmpty(null) ends the sequence
        // at the first level with no children.
        val texts = rule.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }.toList()
        }
        println("SCREEN: " + texts.joinToString(" | "))
        runCatching {
            val view = rule.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The relative path resolves against the test's working directory.
            val file = File("target/screen.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("SCREEN PNG: ${file.absolutePath}")
        }.onFailure { println("SCREEN PNG: not drawn ($it)") }
    }
}
