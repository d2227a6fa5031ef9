/*
 * Turns each playlist into one full-width rounded row of a lazy list, keyed by playlist id. A
 * click toggles the shared selected index and then runs onClick. The selection, editing and
 * deletion values live in MutableState objects owned by the caller. Only the first row takes the
 * focus requester.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.local.Playlist

/**
 * Adds one item per playlist to the lazy list, keyed by the playlist id.
 */
private fun LazyListScope.PlaylistItemsContent(
    list: List<Playlist>,
    selectedIndex: Int?,
    focusIndex: Int,
    focusRequester: FocusRequester,
    onClick: () -> Unit,
    rowContent: (Playlist, Boolean) -> Unit,
    selectedState: MutableState<Int?>,
    editingState: MutableState<Playlist?>,
    deletingState: MutableState<Playlist?>,
) {
    // Lazy list keys must be unique, so no two playlists in list may share an id.
    itemsIndexed(
        list,
        key = { _, pl -> pl.id },
    ) { idx, pl ->
        PlaylistItemsIndexedContent(list, idx, pl, selectedIndex, focusIndex, focusRequester, onClick, rowContent, selectedState, editingState, deletingState)
    }
}

@Composable
private fun PlaylistItemsIndexedContent(
    list: List<Playlist>,
    idx: Int,
    pl: Playlist,
    selectedIndex: Int?,
    focusIndex: Int,
    focusRequester: FocusRequester,
    onClick: () -> Unit,
    rowContent: (Playlist, Boolean) -> Unit,
    selectedState: MutableState<Int?>,
    editingState: MutableState<Playlist?>,
    deletingState: MutableState<Playlist?>,
) {
    // Selection and focus are separate indices: a row can be highlighted as selected, as focused,
    // or as both.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .tvLiveItemBackground(
                isSelected = selectedIndex == idx,
                isFocused = focusIndex == idx,
                focusRequester = if (idx == 0) focusRequester else null,
                shape = RoundedCornerShape(12.dp),
                onClick = {
                    if (list.isEmpty()) {
                        deletingState.value = null
                        editingState.value = null
                    } else {
                        // Clicking the selected row clears the selection. With selectedIndex 2,
                        // clicking row 2 gives null and clicking row 3 gives 3.
                        selectedState.value = if (selectedIndex == idx) null else idx
                        // onClick gets no argument, so it must read selectedState, which is
                        // written just before, to learn which row was clicked.
                        onClick.invoke()
                    }
                },
            ),
    ) {
        // The row content gets the same selection test as the background, so its content and
        // highlight stay in step.
        rowContent.invoke(pl, selectedIndex == idx)
    }

}
