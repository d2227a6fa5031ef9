/*
 * Releases the ExoPlayer when its effect is disposed. First it logs a close event and, for
 * non-live media, reports the final position and duration.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer

import app.zaldebex.player.utils.DiagnosticReporter

class PlayerReleaseDisposable(
    private val isLive: Boolean,
    private val exoPlayer: ExoPlayer,
    private val onProgress: (Long, Long) -> Unit,
    private val resumePositionMs: MutableLongState,
) : DisposableEffectResult {
    override fun dispose() {
        DiagnosticReporter.event(DiagnosticReporter.Engine.EXO, DiagnosticReporter.Event.CLOSED)
        if (!isLive) {
            onProgress(
                exoPlayer.currentPosition.coerceAtLeast(0).also { resumePositionMs.longValue = it },
                exoPlayer.duration,
            )
        }
        exoPlayer.release()
    }
}
