package app.zaldebex.player.ui.player

import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.ui.requestFocusSafely

// Donne le focus après la prochaine frame.
suspend fun focusOnNextFrame(focusRequester: FocusRequester) {
    // Waiting one frame lets the requester attach before focus is requested.
    withFrameNanos { }
    focusRequester.requestFocusSafely()
}

// Donne le focus après deux frames.
suspend fun focusAfterFrames(focusRequester: FocusRequester) {
    withFrameNanos { }
    withFrameNanos { }
    focusRequester.requestFocusSafely()
}

/**
 * This does the same as focusOnNextFrame, which waits one frame and then requests focus.
 */
suspend fun focusOnLaterFrame(focusRequester: FocusRequester) {
    withFrameNanos { }; focusRequester.requestFocusSafely()
}
