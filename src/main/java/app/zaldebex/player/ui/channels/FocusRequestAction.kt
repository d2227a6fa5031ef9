package app.zaldebex.player.ui.channels

import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.ui.requestFocusSafely

import app.zaldebex.player.data.model.LiveStream

/**
 * Moves focus to the captured focus requester.
 */
class FocusRequestAction(
    private val target: Any,
) : () -> Unit {
    /**
     * target must be a FocusRequester; any other type makes this cast throw ClassCastException.
     */
    override fun invoke() {
        (target as FocusRequester).requestFocusSafely()
    }
}

/**
 * Supplies the icon of the captured stream.
 */
class StreamIconProvider(
    private val stream: LiveStream,
) : () -> String? {
    override fun invoke(): String? = stream.streamIcon
}
