/*
 * Maps remote keys on the channel screen to actions on the selected channel, the group list or
 * screen state, and returns true when a key is consumed. Only key-down events are considered, and
 * held-key repeats are never handled.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import app.zaldebex.player.ui.requestFocusSafely

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream

/**
 * Handles the remote's colour keys, the info key and digit input on the channel screen.
 */
class ChannelScreenKeyHandler(
    private val groups: List<Category>,
    private val mobileGroupFocusRequester: FocusRequester,
    private val onGuideClick: (LiveStream) -> Unit,
    private val onCatchupClick: (LiveStream) -> Unit,
    private val onToggleFavorite: (LiveStream) -> Unit,
    private val selectedChannel: State<LiveStream?>,
    private val showProgramInfo: MutableState<Boolean>,
    private val typedChannelNumber: MutableState<String>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val nativeEvent = keyEvent.nativeKeyEvent
        if (nativeEvent.action != android.view.KeyEvent.ACTION_DOWN) return false

        return when {
            nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_LEFT ||
            nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> false

            // Auto-repeats of a held key fall through to other handlers instead of triggering the
            // action again.
            nativeEvent.repeatCount != 0 -> false

            nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_PROG_RED -> {
                // Red moves focus to the group list only when there are groups, but the key is
                // consumed either way, as green and blue are even with no selected channel.
                if (groups.isNotEmpty()) mobileGroupFocusRequester.requestFocusSafely()
                true
            }
            nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_PROG_GREEN -> {
                selectedChannel.value?.let { onGuideClick(it) }
                true
            }
            nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_PROG_YELLOW -> {
                // Yellow is consumed only when catch-up was started, which needs a selected
                // channel with a positive tvArchive (null counts as 0). Otherwise the key falls
                // through.
                selectedChannel.value?.takeIf { (it.tvArchive ?: 0) > 0 }?.let { onCatchupClick(it) } != null
            }
            nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_PROG_BLUE -> {
                selectedChannel.value?.let { onToggleFavorite(it) }
                true
            }
            nativeEvent.keyCode == android.view.KeyEvent.KEYCODE_INFO -> {
                showProgramInfo.value = true
                true
            }
            nativeEvent.keyCode in android.view.KeyEvent.KEYCODE_0..android.view.KeyEvent.KEYCODE_9 -> {
                // A digit is appended to the typed number and only the last four characters are
                // kept, so typing 1, 2, 3, 4, 5 gives "2345".
                typedChannelNumber.value = (typedChannelNumber.value + (nativeEvent.keyCode - android.view.KeyEvent.KEYCODE_0)).takeLast(4)
                true
            }
            else -> false
        }
    }
}
