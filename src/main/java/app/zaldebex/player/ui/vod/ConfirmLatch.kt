package app.zaldebex.player.ui.vod

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.ui.input.key.KeyEvent

/** The confirm keys: DPAD_CENTER, ENTER, NUMPAD_ENTER and BUTTON_A. */
private val CONFIRM_KEYS = setOf(
    AndroidKeyEvent.KEYCODE_DPAD_CENTER,
    AndroidKeyEvent.KEYCODE_ENTER,
    AndroidKeyEvent.KEYCODE_NUMPAD_ENTER,
    AndroidKeyEvent.KEYCODE_BUTTON_A,
)

/**
 * Armed when focus enters a panel, so that the held OK press that moved focus there (its key
 * repeats) does not confirm in the new panel. The first fresh key-down disarms it.
 */
class ConfirmLatch {
    var armed = false
    private var pressed = false
    private var longPressed = false

    fun arm() {
        armed = true
    }

    fun shouldIgnore(event: KeyEvent): Boolean = ignores(event.nativeKeyEvent)

    private fun ignores(event: AndroidKeyEvent): Boolean {
        if (armed && event.repeatCount > 0) return true
        armed = false
        return false
    }

    /**
     * Takes the confirm keys: a press released before it repeats calls [onConfirm], a held press
     * calls [onLongPress] once. Key-ups of a press that began elsewhere are swallowed. Other keys
     * return false.
     */
    fun handle(event: AndroidKeyEvent, onLongPress: () -> Unit, onConfirm: () -> Unit): Boolean {
        if (event.keyCode !in CONFIRM_KEYS) return false
        when (event.action) {
            AndroidKeyEvent.ACTION_DOWN -> if (!ignores(event)) {
                if (event.repeatCount == 0) {
                    pressed = true
                    longPressed = false
                } else if (pressed && !longPressed) {
                    longPressed = true
                    onLongPress()
                }
            }
            AndroidKeyEvent.ACTION_UP -> {
                if (pressed && !longPressed) onConfirm()
                pressed = false
            }
        }
        return true
    }
}
