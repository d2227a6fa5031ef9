/*
 * Composables for the playlist management screen: an add/edit dialog, a focusable card entry, the
 * screen itself and an expiry colour helper. PlaylistScreen keeps dialog, edit, delete, message
 * and pending-focus state in remembered holders and hands them, with the caller's callbacks, to
 * PlaylistContent, which renders the list and the dialogs. When the list loads or the target
 * changes, the screen scrolls to the matching playlist and then requests focus. The dialog reports
 * its four text fields through onConfirm in the order name, host, user, pass.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.theme.focusGlow

@Composable
fun AddPlaylistModernDialog(
    onDismiss: () -> Unit,
    onConfirm: (String, String, String, String) -> Unit,
    playlist: Playlist? = null,
) {
    // The fields start from the given playlist when editing and are empty when adding. The
    // remember calls have no key, so a different playlist argument does not reset them while the
    // dialog stays in composition.
    var name by remember { mutableStateOf(playlist?.name ?: "") }
    var host by remember { mutableStateOf(playlist?.host ?: "") }
    var user by remember { mutableStateOf(playlist?.user ?: "") }
    var pass by remember { mutableStateOf(playlist?.pass ?: "") }
    val isValid = host.trim().startsWith("http") && user.isNotBlank() && pass.isNotBlank()
    val dialogShape = RoundedCornerShape(24.dp)
    val dialogContainerColor = MaterialTheme.colorScheme.surface

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { AddPlaylistDialogTitle(playlist) },
        text = {
            AddPlaylistDialogContent(
                name, { name = it }, host, { host = it }, user, { user = it }, pass, { pass = it }
            )
        },
        confirmButton = { AddPlaylistConfirmButton(isValid) { onConfirm(name, host, user, pass) } },
        dismissButton = { AddPlaylistCancelButton(onDismiss) },
        shape = dialogShape,
        containerColor = dialogContainerColor,
    )
}

@Composable
fun ModernPlaylistEntry(
    playlist: Playlist,
    isSelected: Boolean,
    isFocused: Boolean,
    focusRequester: FocusRequester,
    onClick: () -> Unit,
    onFocus: () -> Unit,
    onLongClick: () -> Unit,
    onMenuClick: () -> Unit,
) {
    // This is set by the card's onFocusChanged and drives both the glow and the content. It is
    // kept apart from the isFocused parameter, which the content receives as well.
    var isInternallyFocused by remember { mutableStateOf(false) }
    val focusModifier = Modifier.fillMaxWidth().focusGroup()
    val entryShape = RoundedCornerShape(16.dp)
    val cardColors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant)

    // onFocusChanged comes before focusGlow in the chain, so the glow reads the focus state that
    // the callback has just updated.
    Card(
        modifier =
            focusModifier.onFocusChanged { isInternallyFocused = it.isFocused }.focusGlow(isInternallyFocused),
        shape = entryShape,
        colors = cardColors,
    ) {
        ModernPlaylistEntryContent(
            playlist, isSelected, isInternallyFocused, focusRequester, onLongClick, isFocused, onMenuClick, onFocus, onClick
        )
    }
}

@Composable
fun PlaylistScreen(
    list: List<Playlist>,
    selectedId: Int,
    selectedIndex: Int?,
    onAdd: (String, String, String, String) -> Unit,
    onEdit: (Playlist, String, String, String, String) -> Unit,
    onDelete: (Playlist) -> Unit,
    onSelect: (Playlist, Boolean) -> Unit,
    onBack: () -> Unit,
    onRefresh: (() -> Unit)?,
    onNavigate: (Int) -> Unit,
) {
    // These are kept as MutableState objects rather than delegated values, so PlaylistContent can
    // both read and write them.
    val showDialog = remember { mutableStateOf(false) }
    val editPlaylist = remember { mutableStateOf<Playlist?>(null) }
    val deletePlaylist = remember { mutableStateOf<Playlist?>(null) }
    val isAdd = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf("") }
    val pendingFocusId = remember { mutableStateOf<Int?>(null) }
    val listState = rememberLazyListState()
    val firstItemFocusRequester = remember { FocusRequester() }
    // Position of the playlist whose id matches selectedIndex, or 0 when none matches.
    val targetIndex = remember(list, selectedIndex) {
        // For ids [5, 9, 12] and selectedIndex 9, this gives 1. For null or 7, it falls back to 0.
        list.indexOfFirst { it.id == selectedIndex }.takeIf { it >= 0 } ?: 0
    }
    // The effect is keyed on the size and not the list, so a reorder that keeps the same size does
    // not scroll again. An empty list skips both the scroll and the focus request. Scrolling comes
    // first so the target row is composed before focus is requested.
    LaunchedEffect(list.size, targetIndex) {
        if (list.isNotEmpty()) {
            listState.scrollToItem(targetIndex)
            firstItemFocusRequester.requestFocusSafely()
        }
    }
    Scaffold(
        floatingActionButton = { PlaylistAddButton { showDialog.value = true } },
        containerColor = MaterialTheme.colorScheme.background,
    ) { p ->
        PlaylistContent(
            p,
            onAdd,
            onRefresh,
            selectedId,
            list,
            listState,
            selectedIndex,
            targetIndex,
            onBack,
            onSelect,
            showDialog,
            message,
            isAdd,
            firstItemFocusRequester,
            pendingFocusId,
            deletePlaylist,
            editPlaylist,
            onDelete,
            onEdit,
            onNavigate
        )
    }
}

/**
 * A null expiry is shown in dimmed onSurface, a time at or before now in error, and a later time
 * in primary. The current time is read only during composition, so the colour changes only when
 * this recomposes.
 */
@Composable
fun playlistExpirationColor(expiresAt: Long?): Color =
    when {
        expiresAt == null -> MaterialTheme.colorScheme.onSurface.copy(alpha = 0.55f)
        expiresAt <= System.currentTimeMillis() -> MaterialTheme.colorScheme.error
        else -> MaterialTheme.colorScheme.primary
    }
