package app.zaldebex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

import app.zaldebex.player.data.model.Category

/**
 * Individual category chip in the group list. Wires the GroupItem click
 * callback and tags the chip matching `targetIndex` with the shared
 * focusRequester.
 */
@Composable
fun LiveGroupItem(
    index: Int,
    items: List<Category>,
    activeGroupId: String?,
    onGroupSelected: (Category) -> Unit,
    groups: List<Category>,
    targetIndex: Int,
    selectedGroupFocusRequester: FocusRequester,
) {
    val item = items[index]
    GroupItem(
        category = item,
        isSelected = item.categoryId == activeGroupId,
        onClick = { onGroupSelected(item) },
        modifier = if (item == groups.getOrNull(targetIndex)) {
            Modifier.focusRequester(selectedGroupFocusRequester)
        } else Modifier
    )
}
