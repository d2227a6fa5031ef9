/*
 * Runs the player route end to end under Robolectric. GraphHarness logs in to XtreamStubServer and
 * opens a film or channel through the same action objects the screens use. The test then inspects
 * the ExoPlayer behind the PlayerView, or the VideoView when the system engine is chosen. Playback
 * moves forward only while play pumps the main looper and the Compose clock together, so every
 * wait on player state goes through it.
 */
package app.zaldebex.player.player

import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.zaldebex.player.ClickActions
import app.zaldebex.player.GraphHarness
import app.zaldebex.player.GraphRule
import app.zaldebex.player.OpenItemActions
import app.zaldebex.player.Screen
import app.zaldebex.player.XtreamStubServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The player route through TabNavigationGraph, the real MainViewModel and the stub's streams. */
@RunWith(RobolectricTestRunner::class)
class PlayerRouteTest {
    @get:Rule
    val graph = GraphRule()
    private val rule get() = graph.compose
    /**
     * Lazy, so the harness is built on first use inside a test, after the rule has set up the
     * activity.
     */
    private val app by lazy { GraphHarness(rule) }

    /**
     * Searches the view tree depth first: it returns the view itself if it has the type, or else
     * the first match among its children, taken in child order.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun <T : View> view(type: Class<T>): T? = find(rule.activity.window.decorView, type)
    /**
     * Casts the PlayerView's player to ExoPlayer; this is null while no PlayerView is attached, as
     * with the system engine.
     */
    private fun exo(): ExoPlayer? = view(PlayerView::class.java)?.player as ExoPlayer?
    private fun shown(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    /**
     * Advances Robolectric's and Compose's clocks (ExoPlayer leaves BUFFERING only then; the stub's
     * 5 s stream then plays out within about a second of clock) until [condition] holds.
     */
    private fun play(timeoutMs: Long = 60_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // Throws once the wall-clock timeout passes, so a condition that never holds fails the
            // test instead of hanging it.
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20))
            rule.mainClock.advanceTimeBy(20)
            // The short real sleep gives threads outside the main looper, such as the stub server,
            // time to make progress.
            Thread.sleep(5)
        }
    }

    /** READY, or ENDED, which ExoPlayer reaches only through READY. */
    private fun ready(url: String) = exo()?.let {
        // In Player, READY is 3 and ENDED is 4, so >= READY covers both; the item's URI must also
        // equal url, so a stream playing from earlier does not count.
        it.playbackState >= Player.STATE_READY && it.currentMediaItem?.localConfiguration?.uri.toString() == url
    } == true

    /** Opens the first film of category 10 as its detail's play button does; returns its URL. */
    private fun openFilm(): String {
        app.login()
        app.show(Screen.Settings.route)
        app.vm.fetchVodStreams("10")
        app.await { app.vm.vodStreams.isNotEmpty() }
        app.vm.fetchMovieDetail(app.vm.vodStreams.first())
        app.await { app.vm.movieInfo != null }
        rule.runOnUiThread { ClickActions(app.vm, 2, app.nav).invoke() }
        // Rebuilt from the stub's demo account and the mp4 extension, to match what the play
        // action opens.
        val url = "${XtreamStubServer.url}/movie/demo/demo123/${app.vm.vodStreams.first().streamId}.mp4"
        play { ready(url) }
        return url
    }

    /**
     * Plays the first channel of the live list as a tap on it does, with the player [engine] and the
     * live [format] (the settings store outlives a test, so each live test sets them).
     */
    private fun openFirstChannel(engine: String, format: String = "ts") {
        app.vm.setPlayerEngine(engine)
        app.vm.setLiveStreamFormat(format)
        // The await makes sure both values are stored before the live list is opened.
        app.await { app.vm.playerEngine.value == engine && app.vm.liveStreamFormat.value == format }
        app.login()
        app.show(Screen.Live.route)
        // At least two channels are needed, because the zapping test plays the next channel.
        app.await { app.vm.streams.size > 1 }
        rule.runOnUiThread { OpenItemActions(app.vm, app.nav, 0).invoke(app.vm.streams[0]) }
        app.await { app.route() == "player?url={url}" }
    }

    @Test
    fun filmReachesReadyAndItsProgressLandsInWatchHistory() {
        val url = openFilm()
        assertEquals(null, exo()!!.playerError)
        // The label reaching 0:05 shows that playback went through the stub's 5 s stream.
        play { shown("0:05 · reste", substring = true) }
        assertTrue(!shown("EN DIRECT"))
        // Leaving the player saves how far the film got.
        rule.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        play { app.vm.watchHistory.value.any { it.url == url } }
        assertEquals(Screen.Settings.route, app.route())
        val saved = app.vm.watchHistory.value.single { it.url == url }
        // Any position inside the 5 s stream counts, but 0 does not; the duration must be the full
        // 5000 ms.
        assertTrue(saved.positionMs in 1L..5_000L)
        assertEquals(5_000L, saved.durationMs)
        assertEquals(app.vm.vodStreams.first().name, saved.title)
    }

    @Test
    fun liveChannelShowsLiveBarAndZapsToTheNextChannel() {
        openFirstChannel("exo")
        val first = app.vm.streams[0]
        val next = app.vm.streams[1]
        play { ready(app.vm.liveUrlFor(first.streamId, first.directSource)) }
        assertTrue(shown("EN DIRECT") && shown(first.name))
        // The bar's channel overlay lists the group; picking the next channel plays it.
        rule.onNodeWithText("Chaînes").performClick()
        // Channel entries are numbered from 1, so the second stream reads "2." before its name.
        rule.onNodeWithText("2. ${next.name}").performClick()
        play { ready(app.vm.liveUrlFor(next.streamId, next.directSource)) }
        assertEquals(next.streamId, app.vm.playingLiveStreamId)
        assertEquals(next.name, app.vm.playbackTitle)
    }

    @Test
    fun okOnAGroupOfTheChannelListThenPlaysTheFirstChannelOfThatGroup() {
        openFirstChannel("exo")
        val first = app.vm.streams[0]
        play { ready(app.vm.liveUrlFor(first.streamId, first.directSource)) }
        // The remote's keys as the player view's key listener gets them.
        val player = view(PlayerView::class.java)!!
        // Reads View's private ListenerInfo by reflection to reach the OnKeyListener set on the
        // PlayerView, so keys reach the player's handler without focus dispatch.
        val info = View::class.java.getDeclaredMethod("getListenerInfo").apply { isAccessible = true }.invoke(player)
        val keys = info.javaClass.getDeclaredField("mOnKeyListener").apply { isAccessible = true }.get(info) as View.OnKeyListener
        fun press(code: Int) = rule.runOnUiThread {
            keys.onKey(player, code, KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, code, 0))
            keys.onKey(player, code, KeyEvent(0L, 0L, KeyEvent.ACTION_UP, code, 0))
        }
        // The test expects these four keys to open the channel list, move to its groups, step down
        // one group and confirm it, which loads category 2.
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        press(KeyEvent.KEYCODE_DPAD_LEFT)
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        app.await { app.vm.selectedLiveCategoryId == "2" && app.vm.streams.firstOrNull()?.categoryId == "2" }
        val sport = app.vm.streams[0]
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        play(10_000) { ready(app.vm.liveUrlFor(sport.streamId, sport.directSource)) }
        assertEquals(sport.streamId, app.vm.playingLiveStreamId)
    }

    @Test
    fun hlsLiveFormatPlaysTheChannelsM3u8FormToReady() {
        openFirstChannel("exo", "m3u8")
        val first = app.vm.streams[0]
        val url = app.vm.liveUrlFor(first.streamId, first.directSource)
        // With the m3u8 setting, the live URL keeps the stub's live path and takes the m3u8
        // extension instead of the default ts.
        assertEquals("${XtreamStubServer.url}/live/demo/demo123/${first.streamId}.m3u8", url)
        play { ready(url) }
        assertEquals(null, exo()!!.playerError)
    }

    @Test
    fun refusedUrlShowsTheErrorWithRetry() {
        app.login()
        app.show(Screen.Settings.route)
        val refused = "${XtreamStubServer.url}/movie/demo/demo123/999.mp4"
        rule.runOnUiThread {
            app.vm.preparePlayback(0L, "Absent", null)
            // Uri.encode escapes the URL's slashes and colon, so the URL travels whole as the
            // route's single argument.
            app.nav.navigate("player?url=" + Uri.encode(refused))
        }
        play { shown("Réessayer") }
        // The message carries ExoPlayer's error code name for an HTTP answer with a bad status.
        assertTrue(shown("Lecture impossible (ERROR_CODE_IO_BAD_HTTP_STATUS)"))
        val firstError = exo()!!.playerError!!
        // Retry prepares the same URL again: a new request, refused again.
        rule.onNodeWithText("Réessayer").performClick()
        // The identity check requires a new error object, which shows that Retry made a new
        // request rather than leaving the first error in place.
        play { exo()!!.playerError.let { it != null && it !== firstError } && shown("Réessayer") }
        assertEquals(refused, exo()!!.currentMediaItem!!.localConfiguration!!.uri.toString())
    }

    @Test
    fun trackDialogListsTheStreamsTracksAndSetsTheOverride() {
        openFilm()
        rule.onNodeWithText("Audio").performClick()
        rule.onNodeWithText("Pistes audio").assertExists()
        // The stub's audio track is described by its codec and channel count.
        rule.onNodeWithText("raw | 1 ch").assertExists()
        rule.onNodeWithText("Und: Piste 1").performClick()
        rule.waitForIdle()
        assertTrue(rule.onAllNodesWithText("Pistes audio").fetchSemanticsNodes().isEmpty())
        // single() also checks that exactly one override was set; it must target the current audio
        // group at track index 0.
        val override = exo()!!.trackSelectionParameters.overrides.values.single()
        assertEquals(C.TRACK_TYPE_AUDIO, override.type)
        assertEquals(listOf(0), override.trackIndices)
        assertEquals(exo()!!.currentTracks.groups.single { it.type == C.TRACK_TYPE_AUDIO }.mediaTrackGroup, override.mediaTrackGroup)
    }

    @Test
    fun systemEnginePlaysTheLiveChannelInVideoViewThroughTheRelay() {
        openFirstChannel("system")
        play { view(VideoView::class.java)?.let { shadowOf(it).videoURIString } != null }
        assertEquals(null, view(PlayerView::class.java))
        val relayed = shadowOf(view(VideoView::class.java)!!).videoURIString
        val first = app.vm.streams[0]
        // The relay listens on loopback on its own port, not the stub's, and keeps the live path.
        assertTrue(relayed.startsWith("http://127.0.0.1:"))
        assertNotEquals(XtreamStubServer.port, Uri.parse(relayed).port)
        assertEquals(Uri.parse(app.vm.liveUrlFor(first.streamId, first.directSource)).path, Uri.parse(relayed).path)
        // Fetching the relayed URL must return the stub's non-empty audio/wav body.
        val answer = (URL(relayed).openConnection() as HttpURLConnection).apply { readTimeout = 20_000 }
        assertEquals(200, answer.responseCode)
        assertEquals("audio/wav", answer.contentType)
        assertTrue(answer.inputStream.use { it.readBytes() }.isNotEmpty())
    }
}
