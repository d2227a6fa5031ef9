/*
 * Adds category filter chips to a lazy list in two forms. The first writes the chosen category id
 * into shared mutable state, clears the search text, then notifies the caller. The second only
 * reports the click and takes the selection as a plain value, so the caller owns the state. In
 * both, a chip is shown as selected when its category id equals the current selection.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.zaldebex.player.data.model.Category

internal fun LazyListScope.vodCategoryChipItems(
    items: List<Category>,
    selectedCategoryId: MutableState<String?>,
    searchQuery: MutableState<String>,
    onCategoryClick: (String?) -> Unit,
) {
    items(items) { category ->
        val onClick = remember(selectedCategoryId, category, searchQuery, onCategoryClick) {{
            selectedCategoryId.value = category.categoryId
            // Picking a category resets any search, so the two filters are not combined.
            searchQuery.value = ""
            onCategoryClick(category.categoryId)
        }}

        FilterChip(
            selected = category.categoryId == selectedCategoryId.value,
            onClick = onClick,
            label = {
                Text(
                    text = category.categoryName,
                    style = MaterialTheme.typography.labelLarge,
                )
            },
        )
    }
}

// The first chip carries the focus requester so the row can take initial focus.
internal fun LazyListScope.vodFocusableCategoryChipItems(
    items: List<Category>,
    selectedCategoryId: String?,
    firstItemFocusRequester: FocusRequester,
    onCategoryClick: (String?) -> Unit,
) {
    // Iterating by index exposes the position, which the first-chip check below needs; an empty
    // list attaches the requester to nothing.
    items(items.size) { index ->
        val category = items[index]
        val modifier = if (index == 0) Modifier.focusRequester(firstItemFocusRequester) else Modifier

        val onClick = remember(onCategoryClick, category) {{
            onCategoryClick(category.categoryId)
        }}

        FilterChip(
            selected = category.categoryId == selectedCategoryId,
            onClick = onClick,
            label = {
                Text(
                    text = category.categoryName,
                    style = MaterialTheme.typography.labelLarge,
                )
            },
            modifier = modifier,
        )
    }
}
