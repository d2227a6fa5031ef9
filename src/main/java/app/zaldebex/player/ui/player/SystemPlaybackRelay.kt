package app.zaldebex.player.ui.player

import java.io.BufferedInputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/** Background executor of the relay client's shutdown (SystemLivePlayerDisposer). */
internal val playbackNetworkCleanup: Executor = Executors.newSingleThreadExecutor { r ->
    Thread(r, "playback-cleanup").apply { isDaemon = true }
}

/**
 * Localhost stream proxy (BuildConfig.TV_STREAM_PROXY_ENABLED) for the system player: it accepts
 * the player's HTTP requests on 127.0.0.1 and forwards them to the provider with the app's OkHttp
 * client.
 */
class SystemPlaybackRelay(private val client: OkHttpClient) {
    val closed = AtomicBoolean(false)
    val server = ServerSocket()
    val workers: ExecutorService = Executors.newCachedThreadPool { r ->
        Thread(r, "playback-relay").apply { isDaemon = true }
    }
    var startPath = "/"
    private var upstream: HttpUrl? = null

    /** The relay's address for [streamUrl]: same path and query, on the bound local port. */
    fun localUrl(streamUrl: HttpUrl): String {
        upstream = streamUrl
        val query = streamUrl.encodedQuery?.let { "?$it" }.orEmpty()
        return "http://127.0.0.1:${server.localPort}${streamUrl.encodedPath}$query"
    }

    /** Binds to a free loopback port, starts the accept loop and returns the local URL. */
    fun start(streamUrl: String): String {
        check(!closed.get())
        server.bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 8)
        val localUrl = localUrl(streamUrl.toHttpUrl())
        startPath = localUrl.substringAfter(server.localPort.toString(), localUrl)
        workers.execute { acceptLoop() }
        return localUrl
    }

    private fun acceptLoop() {
        while (!closed.get()) {
            val socket = runCatching { server.accept() }.getOrNull() ?: break
            // An accept that returns while close() runs would leave its client waiting.
            if (closed.get()) { socket.close(); break }
            workers.execute { runCatching { socket.use { relay(it) } } }
        }
    }

    // One request per connection: the request line and headers are read, the path is sent to the
    // provider's host, and status, headers and body are copied back.
    private fun relay(socket: Socket) {
        val input = BufferedInputStream(socket.getInputStream())
        val requestLine = readLine(input) ?: return
        val path = requestLine.split(' ').getOrNull(1) ?: return
        val request = Request.Builder().url(upstream!!.resolve(path) ?: return)
        while (true) {
            val line = readLine(input) ?: return
            if (line.isEmpty()) break
            val name = line.substringBefore(':').trim()
            if (name.lowercase() in FORWARDED) request.header(name, line.substringAfter(':').trim())
        }
        client.newCall(request.build()).execute().use { response ->
            val out = socket.getOutputStream()
            val head = StringBuilder("HTTP/1.1 ${response.code} ${response.message.ifEmpty { "OK" }}\r\n")
            for (name in listOf("Content-Type", "Content-Length", "Content-Range", "Accept-Ranges")) {
                response.header(name)?.let { head.append(name).append(": ").append(it).append("\r\n") }
            }
            head.append("Connection: close\r\n\r\n")
            out.write(head.toString().toByteArray(Charsets.ISO_8859_1))
            response.body?.byteStream()?.copyTo(out)
            out.flush()
        }
    }

    fun close() {
        if (closed.getAndSet(true)) return
        runCatching { server.close() }
        workers.shutdownNow()
    }

    private companion object {
        val FORWARDED = setOf("range", "user-agent", "accept", "icy-metadata")
    }
}
