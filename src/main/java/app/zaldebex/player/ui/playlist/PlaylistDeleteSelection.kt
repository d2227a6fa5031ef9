package app.zaldebex.player.ui.playlist

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.local.Playlist

/**
 * Stashes [playlist] in [playlistBeingDeleted] so the deletion
 * confirmation knows which playlist to act on.
 */
internal class PlaylistDeleteSelection(
    private val playlist: Playlist,
    private val playlistBeingDeleted: MutableState<Playlist?>,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        // Every classId stores the same playlist, so the id does not change the effect.
        when (classId) {
            0 -> {
                playlistBeingDeleted.value = playlist
            }
            else -> {
                playlistBeingDeleted.value = playlist
            }
        }
    }
}
