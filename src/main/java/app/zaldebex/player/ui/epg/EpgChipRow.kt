/*
 * Lays out the EPG filter chips in a horizontally scrolling row. The shared selected key and the
 * onSelect callback go to every chip, so one chip is highlighted when the key is "all", "archived"
 * or "scheduled".
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun EpgChipRow(
    selected: String,
    onSelect: (String) -> Unit,
    archivedCount: Int,
    schedCount: Int
) {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // The order is fixed as all, replay, then upcoming. The counts only feed the chip labels
        // and never affect selection.
        item { EpgAllChip(selected, onSelect) }
        item { EpgArchivedChip(selected, onSelect, archivedCount) }
        item { EpgScheduledChip(selected, onSelect, schedCount) }
    }
}
