/*
 * Turns a drag coordinate into a seek position, storing it in positionMs and then passing it to
 * onSeek; nothing happens while disabled.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import kotlin.ranges.coerceIn

fun touchSeekDrag(
    enabled: Boolean,
    durationMs: Long,
    onSeek: (Long) -> Unit,
    widthPx: MutableIntState,
    positionMs: MutableLongState,
): (Float) -> Unit = { dx ->
    if (enabled) {
        // Example: dx 150 on a 300 px bar gives 0.5; beyond either edge clamps to 0 or 1.
        val ratio = (dx / widthPx.intValue).coerceIn(0f, 1f)
        positionMs.longValue = (durationMs * ratio).toLong()
        onSeek(positionMs.longValue)
    }
}
