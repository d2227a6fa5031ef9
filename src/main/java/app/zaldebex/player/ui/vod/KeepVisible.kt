package app.zaldebex.player.ui.vod

import androidx.compose.foundation.lazy.LazyListState

/** Scrolls [state] to [index] only when that item is not wholly on screen. */
suspend fun keepVisible(state: LazyListState, index: Int) {
    val layout = state.layoutInfo
    val item = layout.visibleItemsInfo.firstOrNull { it.index == index }
    if (item == null || item.offset < layout.viewportStartOffset || item.offset + item.size > layout.viewportEndOffset) {
        state.scrollToItem(index)
    }
}
