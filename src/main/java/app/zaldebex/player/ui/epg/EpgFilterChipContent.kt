/*
 * Shows replay and upcoming filter chips, each labelled with its count, for example REPLAY (12).
 * The plain variants always report their own key. The toggle variants report "all" when clicked
 * while already selected, so a second tap clears the filter. All of them compare selected against
 * the literal keys "archived" and "scheduled".
 */
package app.zaldebex.player.ui.epg

import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun EpgArchivedChip(selected: String, onSelect: (String) -> Unit, archivedCount: Int) {
    // A count of zero still shows REPLAY (0), and the chip stays clickable.
    FilterChip(selected = selected == "archived",
        onClick = { onSelect("archived") },
        label = { Text("REPLAY ($archivedCount)") })
}

@Composable
internal fun EpgScheduledChip(selected: String, onSelect: (String) -> Unit, schedCount: Int) {
    FilterChip(selected = selected == "scheduled",
        onClick = { onSelect("scheduled") },
        label = { Text("À VENIR ($schedCount)") })
}

// Tapping the active chip again falls back to "all"
@Composable
internal fun EpgArchivedToggleChip(selected: String, onSelect: (String) -> Unit, archivedCount: Int) {
    // With selected "archived", a click sends "all"; with selected "scheduled", a click sends
    // "archived".
    FilterChip(selected = selected == "archived",
        onClick = { onSelect(if (selected == "archived") "all" else "archived") },
        label = { Text("REPLAY ($archivedCount)") })
}

// Tapping the active chip again falls back to "all"
@Composable
internal fun EpgScheduledToggleChip(selected: String, onSelect: (String) -> Unit, schedCount: Int) {
    FilterChip(selected = selected == "scheduled",
        onClick = { onSelect(if (selected == "scheduled") "all" else "scheduled") },
        label = { Text("À VENIR ($schedCount)") })
}
