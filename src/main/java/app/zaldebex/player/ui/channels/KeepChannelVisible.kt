package app.zaldebex.player.ui.channels

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState

import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.vod.keepVisible

/**
 * Keeps the channel cursor row visible in the channel list. The cursor is
 * clamped to the list bounds before scrolling.
 */
internal suspend fun keepChannelVisible(
    streams: List<LiveStream>,
    channelListState: LazyListState,
    channelCursor: MutableIntState,
) {
    // The empty check keeps coerceIn(0, -1) from throwing. A cursor past the end scrolls to the
    // last row.
    if (streams.isNotEmpty()) {
        val cursor = channelCursor.intValue.coerceIn(0, streams.lastIndex)
        keepVisible(channelListState, cursor)
    }
}
