package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.Category

/**
 * 类别列表变化时的副作用：若当前选中的类别 ID 不在 [categories] 中，
 * 则重新选一个类别并通知 [onCategoryClick]。
 *  - classId 1：优先第一个 ID 不为 "-2" 的类别，回调传入类别本身
 *  - 其余：优先 ID 为 "-2" 的类别，回调传入类别 ID
 * 都找不到时退回第一个类别。
 */
fun vodScreenCategorySelection(
    categories: List<Category>,
    onCategoryClick: (Any) -> Unit,
    selectedCategoryId: MutableState<String?>,
    classId: Int,
) {
    if (categories.isNotEmpty() && categories.none { it.categoryId == selectedCategoryId.value }) {
        // categories is non-empty here, so the first() fallback cannot throw.
        val target = when (classId) {
            1 -> categories.firstOrNull { it.categoryId != "-2" }
            else -> categories.firstOrNull { it.categoryId == "-2" }
        } ?: categories.first()
        selectedCategoryId.value = target.categoryId
        // classId 1 passes the Category and other ids pass its ID, so onCategoryClick must accept
        // both.
        onCategoryClick(if (classId == 1) target else target.categoryId)
    }
}
