/*
 * Returns a lambda that replays a TouchSeekBar call with the captured progress, duration and
 * callbacks on the composer it receives.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater

/**
 * The forwarded flags are always updateChangedFlags(1).
 */
fun TouchSeekBarLambda(
    progress: Float,
    durationMs: Long,
    onSeek: (Long) -> Unit,
    onScrub: (Long) -> Unit,
    flags: Int,
): (ComposerImpl, Int) -> Unit = { composer, _ ->
    TouchSeekBar(
        progress,
        durationMs,
        onSeek,
        onScrub,
        composer,
        Updater.updateChangedFlags(0b00000001)
    )
}
