/*
 * Builds the TV live-channel browser's list items: one row per channel in a lazy list, and a
 * horizontally scrolling row of option pills that each run a labelled action on the current
 * stream. Selection, focus flags, player visibility, last opened index and the pending focus
 * requester live in MutableState holders that callers pass in; these functions only read and write
 * them through small helpers. The focus handlers act on the moment a region gains focus, then
 * record the new focus flag, so they depend on that flag still holding its previous value when
 * checked.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.vod.ConfirmLatch
import app.zaldebex.player.ui.vod.onTap

// One row per channel; clicking a row selects its index and opens the stream.
private fun LazyListScope.channelItems(
    streams: List<LiveStream>,
    programs: Map<Int, EpgProgram>,
    formatTitle: (String) -> String,
    isFavorite: (Int) -> Boolean,
    onPlay: (LiveStream) -> Unit,
    onCatchUp: (LiveStream) -> Unit,
    selectedIndex: MutableIntState,
    channelFocused: MutableState<Boolean>,
    playerVisible: MutableState<Boolean>,
    lastOpenedIndex: MutableState<Int>
) {
    // Rows are addressed by position, so a row's index is its place in streams, and the stream is
    // looked up from it.
    items(streams.size) { index ->
        val stream = streams[index]
        // Null when the map has no entry for this streamId, so the row is drawn without a
        // programme.
        val program = programs[stream.streamId]
        val selected = index == selectedChannelIndex(selectedIndex)
        // A row shows as focused only while the channel list holds focus and this row is also the
        // selected one.
        val focused = hasChannelFocus(channelFocused) && selected
        val favorite = isFavorite(stream.streamId)
        val play = remember(onPlay, index, onCatchUp, stream) { {
            // The index is stored before the stream opens, so selection already points at the
            // clicked row when playback starts.
            setChannelIndex(selectedIndex, index)
            openStream(onPlay, onCatchUp, playerVisible, lastOpenedIndex, stream)
        } }
        TvChannelRow(stream, program, formatTitle, selected, focused, favorite, play)
    }
}

@Composable
private fun OptionsRow(
    options: List<String>,
    streams: List<LiveStream>,
    requester: FocusRequester,
    stream: LiveStream,
    onPlay: (LiveStream) -> Unit,
    onCatchUp: (LiveStream) -> Unit,
    onRecord: (LiveStream) -> Unit,
    rowFocused: MutableState<Boolean>,
    selectedRow: MutableIntState,
    actionPending: MutableState<Boolean>
) {
    Row(
        modifier = Modifier
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(28.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        options.forEachIndexed { index, label ->
            val selected = wasRowFocused(rowFocused) && index == selectedRowIndex(selectedRow)
            // The label is one of the keys, so each pill keeps its own click lambda, which runs
            // the action named by its text.
            val onClick = remember(streams, requester, stream, onPlay, onCatchUp, onRecord, label) {
                { runAction(streams, requester, stream, onPlay, onCatchUp, onRecord, actionPending, label) }
            }
            Surface(
                modifier = Modifier
                    .clip(RoundedCornerShape(99.dp))
                    .onTap(onClick),
                shape = RoundedCornerShape(99.dp),
                color = if (selected) MaterialTheme.colorScheme.primary else Color.Transparent,
                border = if (selected) BorderStroke(2.dp, Color.White) else null
            ) { ChannelName(label, selected) }
        }
        // This hint follows the pills in the same scrolling row but has no tap handler.
        Text("OK  Lire", color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

private fun onChannelFocusChanged(
    requester: FocusRequester,
    onFocus: () -> Unit,
    latch: ConfirmLatch,
    channelFocused: MutableState<Boolean>,
    selectedIndex: MutableIntState,
    pendingFocus: MutableState<FocusRequester>,
    focusState: FocusState
) {
    // Runs only on the change from unfocused to focused: the selection is reset with 0, this
    // requester is recorded as pending focus, then onFocus is called.
    if (focusState.isFocused && !wasChannelFocused(channelFocused)) {
        resetChannelIndex(selectedIndex, 0)
        setPendingFocus(pendingFocus, requester)
        onFocus()
    }
    // Any loss of focus disarms the latch.
    if (!focusState.isFocused) latch.setArmed(false)
    // The flag is written after the check above; if it were written first, the check would never
    // see a change into focus.
    setChannelFocused(channelFocused, focusState.isFocused)
}

private fun selectIfPresent(
    stream: LiveStream?,
    onSelect: (LiveStream) -> Unit
) {
    // A null stream is ignored, so there is nothing to select.
    if (stream != null) onSelect(stream)
}

private fun openIfPresent(
    stream: LiveStream?,
    onPlay: (LiveStream) -> Unit,
    onCatchUp: (LiveStream) -> Unit,
    playerVisible: MutableState<Boolean>,
    lastOpenedIndex: MutableState<Int>
) {
    // Without a stream, nothing opens and the player state is left as it is.
    if (stream != null) openStream(onPlay, onCatchUp, playerVisible, lastOpenedIndex, stream)
}

private fun startCatchUp(
    list: List<LiveStream>,
    requester: FocusRequester,
    stream: LiveStream,
    onPlay: (LiveStream) -> Unit,
    onCatchUp: (LiveStream) -> Unit,
    onRecord: (LiveStream) -> Unit,
    actionPending: MutableState<Boolean>
) = runAction(list, requester, stream, onPlay, onCatchUp, onRecord, actionPending, "Rattrapage")

// On entering the option row, the remembered option index is clamped into the list's range.
private fun onRowFocusChanged(
    rows: List<String>,
    requester: FocusRequester,
    onFocus: () -> Unit,
    latch: ConfirmLatch,
    rowFocused: MutableState<Boolean>,
    selectedRow: MutableIntState,
    pendingFocus: MutableState<FocusRequester>,
    focusState: FocusState
) {
    if (focusState.isFocused && !wasRowFocused(rowFocused)) {
        // For example, a stored index of 5 with three options becomes 2. An empty rows list gives
        // coerceIn(0, -1), which throws, so rows must not be empty.
        setRowIndex(
            selectedRow,
            selectedRowIndex(selectedRow).coerceIn(0, rows.lastIndex)
        )
        setPendingFocus(pendingFocus, requester)
        onFocus()
    }
    if (!focusState.isFocused) latch.setArmed(false)
    setRowFocused(rowFocused, focusState.isFocused)
}

@Composable
private fun ChannelName(label: String, selected: Boolean) {
    // Selected labels are bold and white, and the others use the theme's onSurface colour at
    // medium weight.
    Text(
        text = label,
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
        color = if (selected) Color.White else MaterialTheme.colorScheme.onSurface,
        fontSize = 12.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium
    )
}
