package app.zaldebex.player.ui.playlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.zaldebex.player.data.local.Playlist

/**
 * Renders the playlist screen from state it does not own: every dialog's visibility and the
 * selected or edited playlist live in MutableState holders passed in, so the caller must remember
 * them across recompositions for dialogs to stay open.
 */
internal class PlaylistScreenContent(
    private val onAddConfirm: (Any?, Any?, Any?, Any?) -> Unit,
    private val onAddClick: () -> Unit,
    private val playlistCount: Int,
    private val playlists: List<Playlist>,
    private val listState: LazyListState,
    private val selectedId: Int?,
    private val currentIndex: Int,
    private val onPlaylistAction: () -> Unit,
    private val onItemMenu: (Any?, Any?) -> Unit,
    private val showAddDialog: MutableState<Boolean>,
    private val showPrimary: MutableState<Boolean>,
    private val showSecondary: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
    private val nameState: MutableState<Any?>,
    private val selectedPlaylist: MutableState<Playlist?>,
    private val editedPlaylist: MutableState<Playlist?>,
    private val onEditConfirm: (Any?) -> Unit,
    private val onEditSave: (Any?, Any?, Any?, Any?, Any?) -> Unit,
    private val onDelete: (Any?) -> Unit,
) {
    /**
     * The list column is emitted first and the dialogs after it, so dialogs draw above the list.
     * Each dialog reads its own state, so more than one can be shown at once.
     */
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        Column(
            modifier = Modifier.padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Weight 1f lets the title take all row width left over by any trailing items.
                Text(
                    text = "LISTES",
                    style = MaterialTheme.typography.headlineSmall,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
            }
            TextButton(
                onClick = onAddClick,
                modifier = Modifier.padding(horizontal = 16.dp)
            ) { }

            // Shown only for a positive count. Clicking it clears showPrimary and opens the delete
            // confirmation.
            if (playlistCount > 0) {
                Button(
                    onClick = {
                        showPrimary.value = false
                        showSecondary.value = true
                    },
                    modifier = Modifier.padding(16.dp)
                ) { }
            }

            // With no playlists, a centred hint fills the remaining space in place of the list.
            if (playlists.isEmpty()) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        "Aucune liste Xtream enregistrée",
                        color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.5f)
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // isSelected matches by id and isCurrent by position, so a row can be one
                    // without the other. Every row receives the same focusRequester.
                    itemsIndexed(playlists) { index, playlist ->
                        PlaylistItem(
                            playlist = playlist,
                            isSelected = playlist.id == selectedId,
                            isCurrent = index == currentIndex,
                            focusRequester = focusRequester,
                            onAction = onPlaylistAction,
                            onClick = { onItemMenu(playlist.id, playlist.name) },
                            onDotMenuClick = {
                                selectedPlaylist.value = playlist
                            },
                            onEditClick = { editedPlaylist.value = playlist }
                        )
                    }
                }
            }
        }

        // The dialog closes only after onAddConfirm returns, so it stays open if that callback
        // throws.
        if (showAddDialog.value) {
            AddPlaylistModernDialog(
                onDismiss = { showAddDialog.value = false },
                onConfirm = { name, url, user, pass ->
                    onAddConfirm(name, url, user, pass)
                    showAddDialog.value = false
                }
            )
        }

        // Menu contextuel
        selectedPlaylist.value?.let { playlist ->
            AlertDialog(
                onDismissRequest = { selectedPlaylist.value = null },
                title = {
                    Text(
                        "Options pour la liste",
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                },
                text = { Text(playlist.name) },
                dismissButton = {
                    Button(onClick = { selectedPlaylist.value = null }) { Text("Annuler") }
                },
                confirmButton = {
                    Button(
                        onClick = {
                            onEditConfirm(playlist)
                            selectedPlaylist.value = null
                        }
                    ) { Text("Détails") }
                }
            )
        }

        // Reuses the add dialog prefilled with pl. The id passed to onEditSave always comes from
        // pl, never from the entered fields.
        editedPlaylist.value?.let { pl ->
            AddPlaylistModernDialog(
                onDismiss = { editedPlaylist.value = null },
                onConfirm = { name, url, user, pass ->
                    onEditSave(pl.id, name, url, user, pass)
                    editedPlaylist.value = null
                },
                playlist = pl
            )
        }

        // Confirming calls onDelete with showPrimary's value before both flags are cleared, so the
        // callback sees the pre-click value. Dismissing or cancelling clears only showSecondary.
        if (showSecondary.value) {
            AlertDialog(
                onDismissRequest = { showSecondary.value = false },
                title = {
                    Text(
                        "Confirmer la suppression de la playlist",
                        color = Color(0xFFFFFFFF)
                    )
                },
                text = {
                    Text(
                        "Voulez-vous vraiment supprimer cette playlist ?",
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                },
                dismissButton = {
                    Button(onClick = { showSecondary.value = false }) { Text("Annuler") }
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            onDelete(showPrimary.value)
                            showPrimary.value = false
                            showSecondary.value = false
                        }
                    ) { Text("Supprimer") }
                }
            )
        }
    }
}
