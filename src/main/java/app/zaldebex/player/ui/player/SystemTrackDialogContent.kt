/*
 * Lists the system player's tracks as full-width buttons in a scrolling column capped at 420 dp. A
 * tap reports the track's index through onSelect, or null from the optional automatic button, and
 * an optional message is shown last.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SystemTrackDialogContent(
    tracks: ArrayList<SystemTrack>,
    showAuto: Boolean,
    onSelect: (Int?) -> Unit,
    message: String?,
    selectedIndex: Int,
) {
    Column(
            modifier =
                    Modifier.heightIn(max = 420.dp)
                            .verticalScroll(rememberScrollState()),
    ) {
        // The notice only adds to an empty list: the automatic button and the message still follow
        // it when given.
        if (tracks.isEmpty()) {
            Text("Aucune piste compatible exposée par le lecteur système.")
        }
        tracks.forEach { track ->
            TextButton(
                    onClick = { onSelect(track.index) },
                    modifier = Modifier.fillMaxWidth(),
            ) {
                // The check mark goes on the track whose index equals selectedIndex.
                SystemTrackItemText(track = track, selectedIndex = selectedIndex)
            }
        }
        if (showAuto) {
            TextButton(onClick = { onSelect(null) }) { Text("Automatique") }
        }
        message?.let { Text(it) }
    }
}
