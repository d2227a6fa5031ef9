package app.zaldebex.player.playlist

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.XtreamStubServer
import app.zaldebex.player.data.local.AppDatabase
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.addPlaylistRequest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The playlist rules as the code states them: the add request's checks and name, auto-login off. */
@RunWith(RobolectricTestRunner::class)
class PlaylistRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    private val settings = AppSettings(context)

    private fun names() = runBlocking { db.playlistDao().getAllPlaylists().first() }.map { it.name }

    @Test
    fun addRequestRejectsNonHttpUrlsAndBlankCredentialsAndNamesThePlaylist() {
        val vm = MainViewModel(context, db.playlistDao(), settings, db.cacheDao())
        fun add(url: String, user: String, pass: String, name: String): Boolean? {
            var result: Boolean? = null
            runBlocking { vm.addPlaylistRequest(url, user, pass, name) { result = it } }
            return result
        }
        assertEquals(false, add("ftp://iptv.example", "demo", "demo123", "Liste"))
        assertEquals(false, add("iptv.example", "demo", "demo123", "Liste"))
        assertEquals(false, add("http://iptv.example", " ", "demo123", "Liste"))
        assertEquals(false, add("http://iptv.example", "demo", "", "Liste"))
        assertEquals(emptyList<String>(), names())

        assertEquals(true, add(" https://iptv.example ", "demo", "demo123", "  ma liste "))
        assertEquals(true, add("http://iptv.example", "demo", "demo123", " "))
        assertEquals(listOf("MA LISTE", "PLAYLIST"), names())
    }

    @Test
    fun withAutoLoginOffTheStartOpensNoPlaylist() {
        val id = runBlocking {
            db.playlistDao().insertPlaylist(Playlist(name = "DEMO", host = XtreamStubServer.url, user = "demo", pass = "demo123")).toInt()
        }
        runBlocking { settings.setLastPlaylistId(id); settings.setAutoLogin(false) }
        try {
            val vm = MainViewModel(context, db.playlistDao(), settings, db.cacheDao())
            val end = System.currentTimeMillis() + 10_000
            while (vm.isAutoLoggingIn && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(10)
            }
            // TabNavigationGraph opens "login" when auto-login ends without a playlist.
            assertFalse(vm.isAutoLoggingIn)
            assertNull(vm.currentPlaylistId.value)
        } finally {
            runBlocking { settings.setAutoLogin(true); settings.clearLastPlaylistId() }
        }
    }
}
