/*
 * Fills a lazy list with one item per EpgProgram. classId chooses between two item layouts and
 * content types, and each item receives the whole list, the selected index and the selection
 * callback.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyListScope
import app.zaldebex.player.data.model.EpgProgram

internal class EpgCatchupItemsBuilder(
    private val list: List<EpgProgram>,
    private val selected: Int?,
    private val onSelect: (Int) -> Unit,
    private val classId: Int,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val builder = scope
        val size = list.size
        // With a null key, each item is tracked by its position, so reordering the list moves item
        // state with the index rather than with the program.
        val nullable = null
        when (classId) {
            0 -> builder.items(
                count = size,
                key = nullable,
                contentType = EpgKey(8, list),
                itemContent = ItemContent(list, selected, onSelect, 0)
            )

            else -> builder.items(
                count = size,
                key = nullable,
                contentType = EpgKey(4, list),
                itemContent = ItemContent(list, selected, onSelect, 1)
            )
        }
    }
}
