/*
 * Renders one shelf entry inside a lazy list. It derives the focus flag by comparing its index
 * with the shared focusedIndex state. It remembers a focus-change handler that writes that state
 * and a click handler bound to onItemClick and the index, then passes both to ShelfCard. The two
 * remember groups run in the same order on every pass, so their slots line up.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.zaldebex.player.ui.epg.EPGScreenLambda15

class ShelfItemContent(
    private val item: ShelfItem,
    private val index: Int,
    private val isMovie: Boolean,
    private val isFavoriteShelf: Boolean,
    private val hasFocus: Boolean,
    private val onItemClick: (Any?) -> Unit,
    private val focusedIndex: MutableState<Int>
) : (LazyItemScope, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        flags: Int
    ) {
        if ((flags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Reading focusedIndex during composition makes this item react to changes in that
            // state; index 3 with state 3 gives true.
            val focused = index == focusedIndex.value
            composer.startReplaceableGroup(-1633490746)
            val indexChanged = composer.changed(index)
            var focusHandler = composer.rememberedValue()
            // Rebuilt when the index changes, or on first composition while the slot still holds
            // Composer.Companion.Empty.
            if (indexChanged || focusHandler === Composer.Companion.Empty) {
                focusHandler = MainMenuScreenLambda27(index, 0, focusedIndex)
                composer.updateRememberedValue(focusHandler)
            }
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-1633490746)
            val inputsChanged = composer.changed(onItemClick) or composer.changed(index)
            var clickHandler = composer.rememberedValue()
            if (inputsChanged || clickHandler === Composer.Companion.Empty) {
                clickHandler = EPGScreenLambda15(onItemClick, index, 2)
                composer.updateRememberedValue(clickHandler)
            }
            composer.endReplaceableGroup()
            val onClick = clickHandler as () -> Unit
            val onFocusChange = focusHandler as (Any?) -> Unit
            ShelfCard(item, focused, isMovie, isFavoriteShelf, hasFocus, null, onFocusChange, onClick, composer, 0, 32)
        }
    }
}
