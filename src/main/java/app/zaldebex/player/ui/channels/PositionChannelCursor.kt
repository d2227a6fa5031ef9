package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import app.zaldebex.player.data.model.LiveStream

/**
 * Positions [channelCursor] for the channel list of the active group.
 *
 * When the group changes, the cursor lands on the initially selected channel
 * if it is in the group, otherwise on the top (index 0). Within the same
 * group the cursor is only clamped to the current list bounds.
 */
internal fun positionChannelCursor(
    streams: List<LiveStream>,
    activeGroupId: String,
    positionedGroup: MutableState<String?>,
    initialSelectedChannelId: Int?,
    channelCursor: MutableIntState,
) {
    // An empty list leaves positionedGroup unchanged, so the group is positioned once its streams
    // arrive. It also keeps coerceIn(0, -1) below from throwing.
    if (streams.isEmpty()) return
    if (positionedGroup.value != activeGroupId) {
        positionedGroup.value = activeGroupId
        val playingIdx = streams.indexOfFirst { it.streamId == initialSelectedChannelId }
        // indexOfFirst gives -1 when the id is missing or null, and that becomes 0 (the top).
        channelCursor.intValue = playingIdx.coerceAtLeast(0)
    } else {
        channelCursor.intValue = channelCursor.intValue.coerceIn(0, streams.lastIndex)
    }
}
