/*
 * Builds filter chips driven by a string key. Each chip compares its own key with selected to show
 * its state and reports a key through onSelect. The caller owns the state and must update selected
 * for the highlight to move.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
internal fun EpgAllChip(selected: String, onSelect: (String) -> Unit) {
    // A click always sends "all", even when it is already selected, so this chip cannot be toggled
    // off.
    FilterChip(selected = selected == "all",
        onClick = { onSelect("all") }, label = { Text("TOUT") })
}

@Composable
internal fun EpgTypeToggle(selected: String, onSelect: (String) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.Top
    ) {
        // Each pair is key to label. The key is what onSelect receives and what selected is
        // compared against, while the label is only displayed. A key other than live, vod or
        // series leaves every chip unselected.
        listOf("live" to "DIRECT", "vod" to "FILMS", "series" to "SÉRIES").forEach { (k, l) ->
            FilterChip(
                selected = selected == k,
                onClick = { onSelect(k) },
                label = {
                    Text(text = l, style = MaterialTheme.typography.labelSmall.copy(fontWeight = FontWeight.Bold),
                        maxLines = 1)
                }
            )
        }
    }
}
