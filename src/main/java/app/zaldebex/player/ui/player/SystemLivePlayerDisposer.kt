/*
 * Tears down the system video player when the Compose effect that owns it is disposed. It logs a
 * closed event, advances the request generation, stops the VideoView and closes the relay. It then
 * shuts down the relay client's dispatcher, connection pool and cache, clears the native player
 * reference and lets the screen turn off again.
 */
package app.zaldebex.player.ui.player

import android.app.Activity
import android.view.WindowManager
import android.widget.VideoView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.zaldebex.player.utils.DiagnosticReporter
import okhttp3.OkHttpClient

class SystemLivePlayerDisposer(
    private val activity: Activity?,
    private val requestGeneration: MutableIntState,
    private val videoView: MutableState<VideoView?>,
    private val playbackRelay: MutableState<SystemPlaybackRelay?>,
    private val relayClient: OkHttpClient,
    private val nativePlayer: MutableState<Any?>,
) : DisposableEffectResult {
    override fun dispose() {
        DiagnosticReporter.event(
            engine = DiagnosticReporter.Engine.SYSTEM,
            event = DiagnosticReporter.Event.CLOSED,
        )
        requestGeneration.intValue++
        runCatching { videoView.value?.stopPlayback() }
        playbackRelay.value?.close()
        // The three shutdown steps are handed to playbackNetworkCleanup, each wrapped in its own
        // runCatching so that one throwing does not skip the others.
        playbackNetworkCleanup.execute {
            runCatching { relayClient.dispatcher.executorService.shutdown() }
            runCatching { relayClient.connectionPool.evictAll() }
            runCatching { relayClient.cache?.close() }
        }
        nativePlayer.value = null
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
