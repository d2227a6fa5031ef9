package app.zaldebex.player.ui.channels

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.vod.keepVisible

/**
 * Keeps the group cursor row visible in the group list while the groups
 * have focus. The cursor is clamped to the list bounds before scrolling.
 */
internal suspend fun keepGroupVisible(
    groups: List<Category>,
    groupListState: LazyListState,
    groupsFocused: MutableState<Boolean>,
    groupCursor: MutableIntState,
) {
    // The empty check keeps coerceIn(0, -1) from throwing.
    if (groupsFocused.value && groups.isNotEmpty()) {
        // The cursor can be past the end of a shorter group list; for example, cursor 9 with 5
        // groups scrolls to 4.
        val cursor = groupCursor.intValue.coerceIn(0, groups.lastIndex)
        keepVisible(groupListState, cursor)
    }
}
