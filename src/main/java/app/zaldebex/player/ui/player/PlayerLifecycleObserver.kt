package app.zaldebex.player.ui.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer

import app.zaldebex.player.utils.ManagedVpnService
import app.zaldebex.player.utils.SecureConnection

import kotlin.jvm.internal.Ref

/**
 * Observes host Lifecycle events for the player:
 * - Progress save on pause/stop
 * - While the managed VPN runs, stops playback on stop and resumes it on the next start
 */
class PlayerLifecycleObserver(
    private val isLive: Boolean,
    private val onProgress: (Long, Long) -> Unit,
    private val player: ExoPlayer,
    private val resumeAfterStop: Ref.BooleanRef
) : LifecycleEventObserver {
    /**
     * Both blocks are gated on isLive, so one observer either saves progress or does stop/resume,
     * never both.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Save playback progress on pause/stop
        if (!isLive && (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP)) {
            // Negative positions are clamped to 0. The duration is passed as reported, which may
            // be C.TIME_UNSET while it is unknown.
            val pos = player.currentPosition.coerceAtLeast(0L)
            val dur = player.duration
            onProgress(pos, dur)
        }

        // Stop on ON_STOP and resume on the following ON_START while the managed VPN is running
        if (isLive) {
            SecureConnection.available
            if (ManagedVpnService.running) {
                if (event == Lifecycle.Event.ON_STOP) {
                    // The flag limits resuming to ON_START events that follow a stop made here. A
                    // start with no earlier stop leaves the player alone.
                    resumeAfterStop.element = true
                    player.stop()
                } else if (event == Lifecycle.Event.ON_START && resumeAfterStop.element) {
                    resumeAfterStop.element = false
                    // After stop the player is idle, so prepare is needed before playWhenReady can
                    // start playback again.
                    player.prepare()
                    player.playWhenReady = true
                }
            }
        }
    }
}
