/*
 * Builds the text shown for picker rows: a track label with a selection mark, and a plain label
 * with its number.
 */
package app.zaldebex.player.ui.player

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun SystemTrackItemText(
    track: SystemTrack,
    selectedIndex: Int,
) {
    Text(
            text =
                    buildString {
                        if (selectedIndex == track.index) append("✓ ")
                        append(track.language)
                        append(" · ")
                        // A blank mime falls back to a number counted from 1, so index 2 shows as
                        // Piste 3.
                        append(track.mime.ifBlank { "Piste ${track.index + 1}" })
                    },
    )
}

// Libellé numéroté à partir de 1, sur une seule ligne.
@Composable
fun NumberedItemText(
    index: Int,
    label: String,
) {
    Text(
            text = "${index + 1}. $label",
            color = Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
    )
}
