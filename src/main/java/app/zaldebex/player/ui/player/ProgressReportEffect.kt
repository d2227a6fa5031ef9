/*
 * Each time it runs while the player is not playing, it reports the position, clamped to at least
 * 0, and the duration for non-live media.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal suspend fun progressReportEffect(
    isLive: Boolean,
    onProgress: (Long, Long) -> Unit,
    exoPlayer: ExoPlayer,
    playerIsPlaying: MutableState<Boolean>,
) {
    if (!isLive && !playerIsPlaying.value) {
        onProgress(exoPlayer.currentPosition.coerceAtLeast(0), exoPlayer.duration)
    }
}
