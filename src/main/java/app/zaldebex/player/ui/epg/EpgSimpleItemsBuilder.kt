/*
 * Adds one filter chip per string using the second chip variant and marks the chip at
 * selectedIndex as selected. No header or footer follows.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyListScope

internal class EpgSimpleItemsBuilder(
    private val selectedIndex: Int,
    private val list: List<String>,
    private val onSelect: (Int) -> Unit,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        scope.items(list.size) {
            EpgFilterChipItem(selectedIndex, onSelect, list, 1).invoke(this, it)
        }
    }
}
