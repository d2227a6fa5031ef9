/*
 * Renders one channel row at a given index. It turns screen-level ids, maps and lambdas into the
 * per-row values and item-bound callbacks that ChannelRow takes.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.room.util.requestFocusSafely

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

/**
 * Individual row in the live channel list. Wires ChannelRow callbacks
 * (focus / remote / long-press / favorite / keyboard nav) from the screen-level
 * state.
 */
@Composable
fun LiveChannelItem(
    index: Int,
    items: List<LiveStream>,
    currentEpgMap: Map<Int, EpgProgram>,
    decodeEpgText: (String?) -> String,
    selectedChannelId: Int?,
    focusedChannelId: Int?,
    onChannelFocused: (LiveStream) -> Unit,
    onChannelSelected: (LiveStream) -> Unit,
    onChannelLongPress: (LiveStream) -> Unit,
    isFavorite: (Int) -> Boolean,
    onToggleFavorite: (LiveStream) -> Unit,
    onChannelPlay: (LiveStream) -> Unit,
    actionBarFocusRequester: FocusRequester,
    streams: List<LiveStream>,
    selectedChannelIndex: Int,
    selectedChannelFocusRequester: FocusRequester,
) {
    // The index must be within items, or this lookup throws.
    val item = items[index]
    val streamId = item.streamId
    // The selected and playing flags stay false while their id is null, and every callback
    // captures this row's stream. isLast is measured against the last index of streams, not items.
    ChannelRow(
        stream = item,
        currentProgram = currentEpgMap[streamId],
        decodeEpgText = decodeEpgText,
        isSelected = selectedChannelId != null && streamId == selectedChannelId,
        isCurrentlyPlaying = focusedChannelId != null && streamId == focusedChannelId,
        onFocused = { onChannelFocused(item) },
        onRemoteClick = { onChannelSelected(item) },
        onLongPress = { onChannelLongPress(item) },
        isFavorite = isFavorite(item.streamId),
        onToggleFav = { onToggleFavorite(item) },
        onPlay = { onChannelPlay(item) },
        onReachActionBar = { actionBarFocusRequester.requestFocusSafely() },
        isLast = index == streams.lastIndex,
        modifier = if (index == selectedChannelIndex) {
            // Only the row at selectedChannelIndex carries the shared focus requester, so
            // requesting it targets that row once it is composed.
            Modifier.focusRequester(selectedChannelFocusRequester)
        } else Modifier
    )
}
