/*
 * Returns a click handler that writes the category's id into shared Compose state, so readers of
 * that state recompose.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.Category

internal fun selectCategoryAction(
    category: Category,
    selectedCategoryId: MutableState<String?>
): () -> Unit = {
    selectedCategoryId.value = category.categoryId
}
