/*
 * Holds a playlist screen's list, count, selection and callbacks, and when invoked inside a
 * composition, passes all ten unchanged to PlaylistScreen.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.runtime.Composable

import app.zaldebex.player.data.local.Playlist

/**
 * selectedId may be null, and that null reaches PlaylistScreen as is.
 */
internal class PlaylistScreenUpdate(
    private val playlists: List<Playlist>,
    private val playlistCount: Int,
    private val selectedId: Int?,
    private val onAddConfirm: (Any?, Any?, Any?, Any?) -> Unit,
    private val onEditSave: (Any?, Any?, Any?, Any?, Any?) -> Unit,
    private val onEditConfirm: (Any?) -> Unit,
    private val onItemMenu: (Any?, Any?) -> Unit,
    private val onAddClick: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onDelete: (Any?) -> Unit,
) {
    /**
     * Because invoke is composable, an instance can be called as obj() only from composable code.
     * Each call reuses the values fixed at construction.
     */
    @Composable
    operator fun invoke() {
        PlaylistScreen(
            playlists = playlists,
            playlistCount = playlistCount,
            selectedId = selectedId,
            onAddConfirm = onAddConfirm,
            onEditSave = onEditSave,
            onEditConfirm = onEditConfirm,
            onItemMenu = onItemMenu,
            onAddClick = onAddClick,
            onRefresh = onRefresh,
            onDelete = onDelete
        )
    }
}
