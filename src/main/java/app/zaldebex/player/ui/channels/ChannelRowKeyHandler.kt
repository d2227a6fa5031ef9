/*
 * Key callbacks for channel rows. Each returns true when it consumes the event: one hands focus
 * past the last row, and the other turns the last-channel key into a request flag.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent

/**
 * Intercepts the d-pad-down key on the last channel row.
 */
class ChannelRowKeyHandler(
    private val isLast: Boolean,
    private val onReachActionBar: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent = keyEvent.nativeKeyEvent
        // Only d-pad-down presses on the last row are consumed, so other rows keep their normal
        // downward focus movement.
        if (isLast && nativeEvent.action == android.view.KeyEvent.ACTION_DOWN && nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_DOWN) {
            onReachActionBar()
            return true
        }
        return false
    }
}

/**
 * Consumes the last-channel key unless [ignore] is set, raising [requested] on its first press.
 */
class LastChannelKeyHandler(
    private val ignore: Boolean,
    private val requested: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent = keyEvent.nativeKeyEvent
        if (!ignore && nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_LAST_CHANNEL) {
            // Up events and held-key repeats are still consumed, but they never set the flag.
            if (nativeEvent.action == android.view.KeyEvent.ACTION_DOWN && nativeEvent.repeatCount == 0) {
                requested.value = true
            }
            return true
        }
        return false
    }
}
