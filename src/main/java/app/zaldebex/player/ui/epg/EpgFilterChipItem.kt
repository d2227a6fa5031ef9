package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// Filter chip for one entry of a lazy row; classId picks which of the two chip rows it belongs to.
internal class EpgFilterChipItem(
    private val selectedIndex: Int,
    private val onSelect: (Int) -> Unit,
    private val options: List<String>,
    private val classId: Int,
) {

    /**
     * classId is accepted here but does not change the output. Both branches build the same chip.
     */
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // When selectedIndex matches no option index, no chip in the row shows as selected.
        val selected = selectedIndex == index
        // The click lambda is remembered per onSelect and index, so recomposing does not hand
        // FilterChip a new lambda each time.
        val onClick = remember(onSelect, index) { { onSelect(index) } }
        when (classId) {
            0 -> FilterChip(
                selected = selected,
                onClick = onClick,
                label = { Text(options[index]) }
            )

            else -> FilterChip(
                selected = selected,
                onClick = onClick,
                label = { Text(options[index]) }
            )
        }
    }
}
