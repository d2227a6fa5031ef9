/*
 * Starts a SystemPlaybackRelay on a live stream of XtreamStubServer. It checks that the relay's
 * loopback URL serves the same bytes and content type as the stream, and that it passes a Range
 * request through. It also checks that the relay stops answering once it is closed.
 */
package app.zaldebex.player.player

import app.zaldebex.player.XtreamStubServer
import app.zaldebex.player.ui.player.SystemPlaybackRelay
import app.zaldebex.player.utils.DiagnosticReporter
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The localhost relay against stubs/XtreamStub.java. */
class SystemPlaybackRelayTest {
    private val base = XtreamStubServer.url

    private fun get(url: String, range: String? = null): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply { range?.let { setRequestProperty("Range", it) } }

    @Test
    fun relayServesTheStreamOnItsLocalUrlUntilClosed() {
        val streamUrl = "$base/live/demo/demo123/111.ts"
        // Fetched directly first, for a byte-for-byte comparison with the relayed copy.
        val direct = get(streamUrl).inputStream.use { it.readBytes() }
        val relay = SystemPlaybackRelay(DiagnosticReporter.createClient())
        val localUrl = relay.start(streamUrl)
        // The local URL uses the relay server's own port and keeps the stream's /live/ path.
        assertTrue(localUrl.startsWith("http://127.0.0.1:${relay.server.localPort}/live/"))

        val relayed = get(localUrl)
        assertEquals(200, relayed.responseCode)
        assertEquals("audio/wav", relayed.contentType)
        assertArrayEquals(direct, relayed.inputStream.use { it.readBytes() })
        // The player's Range header reaches the provider.
        val part = get(localUrl, "bytes=0-99")
        assertEquals(206, part.responseCode)
        // The range bytes=0-99 is inclusive, so the partial answer holds the first 100 bytes.
        assertArrayEquals(direct.copyOf(100), part.inputStream.use { it.readBytes() })

        relay.close()
        assertTrue(relay.closed.get() && relay.server.isClosed)
        // After close the local port refuses connections, so the request fails with an
        // IOException.
        assertTrue(runCatching { get(localUrl).responseCode }.exceptionOrNull() is IOException)
    }
}
