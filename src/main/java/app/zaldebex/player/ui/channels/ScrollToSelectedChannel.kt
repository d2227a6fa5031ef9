/*
 * Scrolls the channel list to the selected index and, when auto-focus is on, focuses that row.
 * Empty lists are skipped.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.ui.requestFocusSafely

import app.zaldebex.player.data.model.LiveStream

import kotlinx.coroutines.delay

suspend fun scrollToSelectedChannel(
    streams: List<LiveStream>,
    channelListState: LazyListState,
    selectedChannelIndex: Int,
    selectedChannelFocusRequester: FocusRequester,
    shouldAutoFocus: State<Boolean>
) {
    if (streams.isEmpty()) {
        return
    }
    channelListState.scrollToItem(selectedChannelIndex)
    // The short pause lets the row that was scrolled to compose and attach its focus requester
    // first.
    delay(50)

    if (shouldAutoFocus.value) {
        selectedChannelFocusRequester.requestFocusSafely()
    }
}
