package app.zaldebex.player.ui.playlist

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import app.zaldebex.player.data.local.Playlist

/**
 * Dialog texts: the bold title of the create/edit dialog when [classId] is 0
 * (create when [playlist] is null), otherwise the delete confirmation message.
 */
@Composable
fun PlaylistDialogText(
    playlist: Playlist?,
    classId: Int,
) {
    when (classId) {
        0 -> {
            Text(
                if (playlist == null) "Nouvelle playlist" else "Modifier la playlist",
                fontWeight = FontWeight.Bold
            )
        }
        else -> {
            // Any classId other than 0 requires a non-null playlist; null throws a
            // NullPointerException here.
            Text("Supprimer « ${playlist!!.name} » de cet appareil ?")
        }
    }
}
