/*
 * A click handler that writes the shared selected-category and search states, then passes the
 * category id to the callback.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.Category

/**
 * 类别条目的点击处理：记录选中的类别 ID、清空搜索词，再以类别 ID 调用
 * [onCategoryClick]。两个 [classId] 变体行为相同。
 */
class VodScreenCategoryClickAction(
    private val category: Category,
    private val onCategoryClick: (Any) -> Unit,
    private val selectedCategoryId: MutableState<Any?>,
    private val searchQuery: MutableState<Any?>,
    private val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        // The selection is stored before the callback runs, so the callback already sees the new
        // id in selectedCategoryId.
        selectedCategoryId.value = category.categoryId
        searchQuery.value = ""
        onCategoryClick(category.categoryId)
    }
}
