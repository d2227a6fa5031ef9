package app.zaldebex.player.ui.channels

import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.ui.requestFocusSafely

import app.zaldebex.player.data.model.LiveStream

/**
 * Moves focus to the captured focus requester.
 */
class FocusRequestAction(
    private val focusRequester: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        focusRequester.requestFocusSafely()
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
