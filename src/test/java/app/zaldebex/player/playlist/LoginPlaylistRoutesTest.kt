package app.zaldebex.player.playlist

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import app.zaldebex.player.GraphHarness
import app.zaldebex.player.GraphRule
import app.zaldebex.player.Screen
import app.zaldebex.player.XtreamStubServer
import app.zaldebex.player.data.local.Playlist
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The login and playlists routes through TabNavigationGraph, against the Xtream stub. */
@RunWith(RobolectricTestRunner::class)
class LoginPlaylistRoutesTest {
    @get:Rule
    val graph = GraphRule()
    private val rule get() = graph.compose

    private fun fill(label: String, value: String) =
        rule.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(value)

    private fun GraphHarness.awaitText(text: String) =
        await { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /** Opens [route] once the start-up auto-login has ended, so its own navigation is done. */
    private fun GraphHarness.open(route: String) {
        await { !vm.isAutoLoggingIn }
        show(route)
    }

    @Test
    fun wrongPasswordStaysOnLoginWithTheErrorThenGoodCredentialsReachHome() {
        val app = GraphHarness(rule)
        app.open("login")
        fill("URL de la playlist", XtreamStubServer.url)
        fill("Nom d'utilisateur", "demo")
        fill("Mot de passe", "wrong")
        rule.onNodeWithText("Se connecter").performScrollTo().performClick()
        app.awaitText("Erreur avec vos identifiants")
        assertEquals("login", app.route())
        assertEquals("Invalid credentials", app.vm.errorMessage)

        fill("Mot de passe", "demo123")
        rule.onNodeWithText("Se connecter").performScrollTo().performClick()
        app.await { app.route() == Screen.Home.route }
        // Home is the only entry: login does not stay beneath it.
        assertNull(app.nav.previousBackStackEntry)
        assertEquals(XtreamStubServer.url, app.vm.host)
    }

    @Test
    fun addedPlaylistIsListedUnderItsNameAndSelectingItLogsIn() {
        val app = GraphHarness(rule)
        app.open(Screen.Playlists.route)
        rule.onNodeWithContentDescription("Ajouter une playlist").performClick()
        fill("Nom", "ma liste")
        fill("URL de la playlist", XtreamStubServer.url)
        fill("Nom d'utilisateur", "demo")
        fill("Mot de passe", "demo123")
        rule.onNodeWithText("Enregistrer").performClick()
        app.awaitText("MA LISTE")

        rule.onNodeWithText("MA LISTE").performClick()
        app.await { app.route() == Screen.Home.route }
        assertNull(app.nav.previousBackStackEntry)
        val saved = runBlocking { app.db.playlistDao().getAllPlaylists().first() }.single()
        assertEquals(saved.id, app.vm.currentPlaylistId.value)
    }

    @Test
    fun deletingAPlaylistAfterConfirmingRemovesIt() {
        val app = GraphHarness(rule)
        runBlocking { app.db.playlistDao().insertPlaylist(Playlist(name = "A SUPPRIMER", host = XtreamStubServer.url, user = "demo", pass = "demo123")) }
        app.open(Screen.Playlists.route)
        app.awaitText("A SUPPRIMER")
        rule.onNodeWithContentDescription("Options pour la liste").performClick()
        rule.onNodeWithText("Supprimer").performClick()
        app.awaitText("Confirmer la suppression de la playlist")
        rule.onNodeWithText("Supprimer").performClick()
        app.awaitText("Aucune liste Xtream enregistrée")
        assertEquals(emptyList<Playlist>(), runBlocking { app.db.playlistDao().getAllPlaylists().first() })
    }
}
