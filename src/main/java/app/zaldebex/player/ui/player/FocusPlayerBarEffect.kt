/*
 * When the controls are shown and a focus request is pending while showRecall is off, focus goes
 * to the channel list for live playback or to the play button otherwise.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.ui.requestFocusSafely

internal suspend fun focusPlayerBarEffect(
    isLive: Boolean,
    channelListFocusRequester: FocusRequester,
    playButtonFocusRequester: FocusRequester,
    showPlayerControls: MutableState<Boolean>,
    requestPlayerBarFocus: MutableState<Boolean>,
    showRecall: MutableState<Boolean>,
) {
    if (showPlayerControls.value) {
        if (requestPlayerBarFocus.value && !showRecall.value) {
            if (isLive) {
                channelListFocusRequester.requestFocusSafely()
            } else {
                playButtonFocusRequester.requestFocusSafely()
            }
            // Clearing the flag makes each request one-shot, so later runs leave focus alone.
            requestPlayerBarFocus.value = false
        }
    }
}
