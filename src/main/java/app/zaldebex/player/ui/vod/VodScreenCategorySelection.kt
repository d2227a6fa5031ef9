package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.Category

/**
 * Effect of a new category list: when the selected category id is not in [categories], another
 * category is selected and reported to [onCategoryClick].
 *  - classId 1: the first category whose id is not "-2"; the callback gets the category itself
 *  - any other: the category whose id is "-2"; the callback gets its id
 * When none matches, the first category is taken.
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
