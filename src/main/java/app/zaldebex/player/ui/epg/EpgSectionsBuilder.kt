/*
 * Builds a row with one filter chip per string, then a header item and a footer item. The chip
 * whose index equals selectedIndex is shown as selected.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyListScope

// Chip row items followed by a header item and a footer item.
internal class EpgSectionsBuilder(
    private val list: List<String>,
    private val selectedIndex: Int,
    private val onSelect: (Int) -> Unit,
    private val title: String,
    private val onTitleClick: (String) -> Unit,
    private val headerIndex: Int,
    private val footerIndex: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val builder = scope
        val size = list.size
        builder.items(size) {
            EpgFilterChipItem(selectedIndex, onSelect, list, 0).invoke(this, it)
        }
        // The header and footer are added even when the list is empty. Both share the title and
        // its click callback and differ only in index and variant.
        builder.item {
            EpgSectionHeader(title, onTitleClick, headerIndex, 0).invoke(this)
        }
        builder.item {
            EpgSectionHeader(title, onTitleClick, footerIndex, 1).invoke(this)
        }
    }
}
