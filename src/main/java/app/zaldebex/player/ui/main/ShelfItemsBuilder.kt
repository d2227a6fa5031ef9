/*
 * Fills a lazy list with one item per ShelfItem, each rendered by ShelfItemContent with its list
 * position as the index that focus and clicks refer to. All items share the same focusedIndex
 * state, and an empty list adds nothing.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

class ShelfItemsBuilder(
    private val list: ArrayList<ShelfItem>,
    private val isMovie: Boolean,
    private val isFavoriteShelf: Boolean,
    private val hasFocus: Boolean,
    private val onItemClick: (Any?) -> Unit,
    private val focusedIndex: MutableState<Int>
) : (Any?) -> Unit {
    override fun invoke(p1: Any?): Unit {
        val content = p1 as LazyListIntervalContent
        // One lazy item per shelf entry
        list.forEachIndexed { index, item ->
            val lambda = ShelfItemContent(item, index, isMovie, isFavoriteShelf, hasFocus, onItemClick, focusedIndex)
            // Each item's content is wrapped in a tracked ComposableLambdaImpl under one fixed
            // key.
            content.item(content = ComposableLambdaImpl(944299218, true, lambda))
        }
    }
}
