/*
 * Turns a volume fraction into a music stream volume. It stores the clamped fraction in a float
 * state and calls onInteraction after each change.
 */
package app.zaldebex.player.ui.player

import android.media.AudioManager
import androidx.compose.runtime.MutableFloatState

internal class VolumeOrPlaylistHandler(
    private val number: Int,
    private val classId: Int,
    private val audioManager: Any?,
    private val onInteraction: Any?,
    private val volumeState: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any? {
        // Id 0 sets volume; the other ids (a playlist block merged into this class) do nothing here.
        return when (classId) {
            0 -> {
                val volume: Float = p0 as Float
                // The fraction is clamped to 0 to 1, and the stream step is number times it,
                // truncated. With number 15, an input of 1.4 becomes 1 and gives 15, while 0.5
                // gives 7. Flags 0 shows no system volume panel.
                val setVolume: Float = volume.coerceIn(0f, 1f)
                (volumeState as MutableFloatState).floatValue = setVolume
                (audioManager as AudioManager).setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    (number * setVolume).toInt(), 0
                )
                (onInteraction as () -> Unit)()
                Unit
            }
            else -> Unit
        }
    }
}
