package app.zaldebex.player.ui.channels

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.theme.fireRed
import app.zaldebex.player.ui.theme.onAccent
import app.zaldebex.player.ui.vod.onTap

// This file holds a middle section of the TvLiveBrowser screen code. It covers the
// tab label row, the menu state helpers, and the channel row with its highlight styling.
// Members from other sections that this code calls:
//   private fun setMenuVisible(visible: MutableState<Boolean>, value: Boolean)
//   fun getMenuIndex(index: MutableIntState): Int
//   fun openStream(onSelect: (LiveStream) -> Unit, onAlternate: (LiveStream) -> Unit, visible: MutableState<Boolean>, index: MutableState<Int>, stream: LiveStream)
//   private fun setMenuIndex(index: MutableIntState, value: Int)
//   fun setSelected(state: MutableState<LiveStream?>, stream: LiveStream?)
//   @Composable fun TvChannelRowBody(stream: LiveStream, color: Color, favorite: Boolean, selected: Boolean, progress: Float, program: EpgProgram?, transform: (String) -> String)
@Composable
private fun tabLabel(label: String, active: Boolean) {
    Row(Modifier.padding(horizontal = 6.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        // Colour is picked by matching the label text exactly; any other label falls back to the
        // primary colour. Only "Détails" shows text instead of a dot.
        Text(if (label == "Détails") "INFO" else "●",
            color = when (label) {
                "Favoris" -> Color(0xFF1877F2)
                "Guide" -> Color(0xFF1AC763)
                "Rattrapage" -> Color(0xFFFFC229)
                "Filtrer" -> fireRed
                else -> MaterialTheme.colorScheme.primary
            },
            style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.width(6.dp))
        Text(label, color = if (active) onAccent else MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

// Clears the menu's stream and bumps the menu index so focus is restored.
private fun closeMenu(selected: MutableState<LiveStream?>, menuIndex: MutableIntState) {
    setSelected(selected, null)
    setMenuIndex(menuIndex, getMenuIndex(menuIndex) + 1)
}

private fun menuOpen(
    stream: LiveStream,
    selected: MutableState<LiveStream?>,
    onSelect: (LiveStream) -> Unit,
    onAlternate: (LiveStream) -> Unit,
    visible: MutableState<Boolean>,
    index: MutableState<Int>,
) {
    // The selection is cleared before the stream opens, so the menu does not stay attached to it.
    setSelected(selected, null)
    openStream(onSelect, onAlternate, visible, index, stream)
}

private fun menuAction(
    action: (LiveStream) -> Unit,
    stream: LiveStream,
    selected: MutableState<LiveStream?>,
    menuIndex: MutableIntState,
) {
    // The action runs while the selection still holds this stream; only afterwards is the menu
    // closed.
    action(stream)
    closeMenu(selected, menuIndex)
}

private fun menuDismissThen(action: (LiveStream) -> Unit, stream: LiveStream, selected: MutableState<LiveStream?>) {
    // The reverse order of menuAction: the selection is cleared before the action runs.
    setSelected(selected, null)
    action(stream)
}

private fun hideMenu(visible: MutableState<Boolean>, menuIndex: MutableIntState) {
    setMenuVisible(visible, false)
    // Bumped like closeMenu, but the selected stream is left as it is.
    setMenuIndex(menuIndex, getMenuIndex(menuIndex) + 1)
}

@Composable
private fun TvChannelRow(
    stream: LiveStream,
    now: EpgProgram?,
    decodeText: (String) -> String,
    onFocused: Boolean,
    onSel: Boolean,
    onFav: Boolean,
    onClick: () -> Unit,
) {
    // Keyed on the program only, so progress is computed once per program and does not advance
    // while the same program stays shown.
    val progress = remember(now) { programProgress(now) }
    // The same colour goes to contentColor and to the row content, so both match the selected
    // background.
    val fg = if (onSel) onAccent else MaterialTheme.colorScheme.onSurface
    // Selection outranks focus for the background; other rows are transparent. The clip and the
    // shape use the same 10dp radius and should be changed together.
    Surface(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).onTap(onClick),
        shape = RoundedCornerShape(10.dp),
        color = if (onSel) MaterialTheme.colorScheme.primary
        else if (onFocused) MaterialTheme.colorScheme.surfaceVariant else Color.Transparent,
        contentColor = fg,
        border = if (onSel) BorderStroke(2.dp, Color.White) else null,
    ) {
        TvChannelRowBody(stream, fg, onFav, onSel, progress, now, decodeText)
    }
}
