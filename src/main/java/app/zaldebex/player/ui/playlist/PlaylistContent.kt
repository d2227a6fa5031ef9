package app.zaldebex.player.ui.playlist

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import app.zaldebex.player.data.local.Playlist

/**
 * Renders the playlist screen from state it does not own: every dialog's visibility and the
 * selected or edited playlist live in MutableState holders passed in, so the caller must remember
 * them across recompositions for dialogs to stay open.
 *
 * The list column is emitted first and the dialogs after it, so dialogs draw above the list.
 * Each dialog reads its own state, so more than one can be shown at once.
 */
@Composable
internal fun PlaylistContent(
    innerPadding: PaddingValues,
    onAddConfirm: (String, String, String, String) -> Unit,
    onRefresh: (() -> Unit)?,
    selectedId: Int,
    playlists: List<Playlist>,
    listState: LazyListState,
    selectedIndex: Int?,
    currentIndex: Int,
    onBack: () -> Unit,
    onSelect: (Playlist, Boolean) -> Unit,
    showAddDialog: MutableState<Boolean>,
    message: MutableState<String>,
    isAdd: MutableState<Boolean>,
    focusRequester: FocusRequester,
    pendingFocusId: MutableState<Int?>,
    selectedPlaylist: MutableState<Playlist?>,
    editedPlaylist: MutableState<Playlist?>,
    onDelete: (Playlist) -> Unit,
    onEditSave: (Playlist, String, String, String, String) -> Unit,
    onNavigate: (Int) -> Unit,
) {
    // The playlist whose options menu is open.
    val menuPlaylist = remember { mutableStateOf<Playlist?>(null) }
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
            // Shown only when the caller can refresh the list.
            if (onRefresh != null) {
                TextButton(onClick = onRefresh) {
                    Icon(Icons.Filled.Refresh, contentDescription = null)
                    Text("Actualiser", Modifier.padding(start = 6.dp))
                }
            }
            TextButton(onClick = onBack) { Text("Retour") }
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
                // without the other. Only the row at currentIndex receives focusRequester.
                itemsIndexed(playlists, key = { _, playlist -> playlist.id }) { index, playlist ->
                    val isSelected = playlist.id == selectedId
                    ModernPlaylistEntry(
                        playlist = playlist,
                        isSelected = isSelected,
                        isFocused = index == currentIndex,
                        focusRequester = if (index == currentIndex) focusRequester else remember { FocusRequester() },
                        onClick = { onSelect(playlist, isSelected) },
                        onFocus = { pendingFocusId.value = playlist.id },
                        onLongClick = { editedPlaylist.value = playlist },
                        onMenuClick = { menuPlaylist.value = playlist },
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
    menuPlaylist.value?.let { playlist ->
        AlertDialog(
            onDismissRequest = { menuPlaylist.value = null },
            title = {
                Text(
                    "Options pour la liste",
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            },
            text = { Text(playlist.name) },
            dismissButton = {
                    val selectForDelete = PlaylistDeleteSelection(playlist, selectedPlaylist, 0)
            Button(onClick = { menuPlaylist.value = null; selectForDelete() }) { Text("Supprimer") }
            },
            confirmButton = {
                Button(
                    onClick = {
                        editedPlaylist.value = playlist
                        menuPlaylist.value = null
                    }
                ) { Text("Modifier") }
            }
        )
    }

    // Reuses the add dialog prefilled with pl. The playlist passed to onEditSave is always pl;
    // the entered fields come as the four strings.
    editedPlaylist.value?.let { pl ->
        AddPlaylistModernDialog(
            onDismiss = { editedPlaylist.value = null },
            onConfirm = { name, url, user, pass ->
                onEditSave(pl, name, url, user, pass)
                editedPlaylist.value = null
            },
            playlist = pl
        )
    }

    // Confirming deletes the playlist held in selectedPlaylist; dismissing or cancelling closes the
    // dialog without deleting.
    selectedPlaylist.value?.let { playlist ->
        AlertDialog(
            onDismissRequest = { selectedPlaylist.value = null },
            title = {
                Text(
                    "Confirmer la suppression de la playlist",
                    color = Color(0xFFFFFFFF)
                )
            },
            text = { PlaylistDialogText(playlist, 1) },
            dismissButton = {
                Button(onClick = { selectedPlaylist.value = null }) { Text("Annuler") }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        onDelete(playlist)
                        selectedPlaylist.value = null
                    }
                ) { Text("Supprimer") }
            }
        )
    }
}

/**
 * Save button of the playlist form. The click handler is remembered per
 * [onSave] and passes the current values of the four form fields.
 * [content] is the button label.
 */
@Composable
fun PlaylistSaveButton(
    onSave: (String, String, String, String) -> Unit,
    enabled: Boolean,
    name: MutableState<String>,
    url: MutableState<String>,
    username: MutableState<String>,
    password: MutableState<String>,
    content: @Composable RowScope.() -> Unit,
) {
    // The lambda is cached per onSave but reads the four states when clicked, so it always submits
    // the current field values.
    val onClick = remember(onSave) {
        { onSave(name.value, url.value, username.value, password.value) }
    }
    Button(
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        content = content,
    )
}

/**
 * Settings row: leading icon, title and either a [Switch] (when [selection]
 * is non-null) or the [subtitle] text. On TV the subtitle is shown under the
 * title; otherwise it is shown at the end of the row.
 */
@Composable
fun SettingRowContent(
    isTv: Boolean,
    icon: ImageVector,
    selection: Boolean?,
    onClick: () -> Unit,
    subtitle: String,
    title: String,
) {
    // TV rows are tighter: 14/10 dp padding against 18/15 dp, with a 24 dp icon against 28 dp.
    Row(
        modifier = Modifier.padding(
            horizontal = if (isTv) 14.dp else 18.dp,
            vertical = if (isTv) 10.dp else 15.dp,
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(if (isTv) 24.dp else 28.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Spacer(modifier = Modifier.width(if (isTv) 14.dp else 18.dp))
        // Weight 1 gives the column all the width left over, which pushes the switch or subtitle
        // to the row's end.
        Column(
            modifier = Modifier.weight(1.0f),
        ) {
            Text(
                text = title,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
            // On TV, a row without a switch shows the subtitle under the title, up to two lines.
            if (selection == null && isTv) {
                Spacer(modifier = Modifier.height(3.dp))
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        if (selection != null) {
            // The new checked value is ignored. The switch only shows what selection says, so
            // onClick must change the source of selection or the switch will not move.
            val onCheckedChange = remember(onClick) {
                { _: Boolean -> onClick.invoke() }
            }
            Switch(
                checked = selection,
                onCheckedChange = onCheckedChange,
            )
        } else {
            // Off TV, the subtitle sits at the row's end on one line. On TV it is already under
            // the title.
            if (!isTv) {
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}
