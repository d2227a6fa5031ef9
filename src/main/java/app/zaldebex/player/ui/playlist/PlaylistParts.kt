/*
 * Small composables for the playlist screen: the pieces of the add/edit dialog and the content of
 * one playlist row. The dialog pieces hold no state of their own. Field values, change callbacks
 * and the enabled flag all come from the caller, which owns the form state and decides when saving
 * is allowed. The row composable builds its expiry line from playlist.expiresAtMillis and the
 * current clock. Its click, long click, focus and menu presses go out to separate callbacks.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistPlay
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.local.Playlist
import java.text.DateFormat
import java.util.Date

@Composable
fun PlaylistAddButton(onClick: () -> Unit) {
    FloatingActionButton(
        onClick = onClick,
        containerColor = MaterialTheme.colorScheme.primaryContainer,
        contentColor = Color.Black,
    ) {
        Icon(Icons.Filled.Add, contentDescription = "Ajouter une playlist")
    }
}

@Composable
fun AddPlaylistDialogTitle(playlist: Playlist?) {
    // The same helper is called with 1 by the delete confirmation in PlaylistContent; this title
    // passes 0.
    PlaylistDialogText(playlist, 0)
}

@Composable
fun AddPlaylistDialogContent(
    name: String,
    onName: (String) -> Unit,
    host: String,
    onHost: (String) -> Unit,
    user: String,
    onUser: (String) -> Unit,
    pass: String,
    onPass: (String) -> Unit,
) {
    // One shape value is shared by all four fields, so their corners always match.
    val shape = RoundedCornerShape(12.dp)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each field is fully controlled: it shows the value passed in and reports edits through
        // its callback, so typing changes nothing on screen unless the caller writes the new value
        // back.
        OutlinedTextField(name, onName, label = { Text("Nom") }, singleLine = true, shape = shape)
        OutlinedTextField(host, onHost, label = { Text("URL de la playlist") }, singleLine = true, shape = shape)
        OutlinedTextField(user, onUser, label = { Text("Nom d'utilisateur") }, singleLine = true, shape = shape)
        // The mask is only visual; onPass still receives the plain text that was typed.
        OutlinedTextField(
            pass, onPass, label = { Text("Mot de passe") }, singleLine = true, shape = shape,
            visualTransformation = PasswordVisualTransformation(),
        )
    }
}

@Composable
fun AddPlaylistConfirmButton(enabled: Boolean, onClick: () -> Unit) {
    // The caller decides enabled; while it is false the button ignores clicks and onClick is not
    // called.
    Button(onClick = onClick, enabled = enabled, shape = RoundedCornerShape(8.dp)) { Text("Enregistrer") }
}

@Composable
fun AddPlaylistCancelButton(onDismiss: () -> Unit) {
    TextButton(onClick = onDismiss) { Text("Annuler") }
}

/** Row of a playlist card: name, server and user, expiry in its colour, and the menu button. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ModernPlaylistEntryContent(
    playlist: Playlist,
    isSelected: Boolean,
    internallyFocused: Boolean,
    focusRequester: FocusRequester,
    onLongClick: () -> Unit,
    isFocused: Boolean,
    onMenuClick: () -> Unit,
    onFocus: () -> Unit,
    onClick: () -> Unit,
) {
    val expiresAt = playlist.expiresAtMillis
    // A null expiry shows the unknown text. An expiry equal to or before now counts as expired, so
    // expiresAt equal to currentTimeMillis shows "Expirée le". Dates use the default-locale date
    // format and drop the time of day.
    val expiry = when {
        expiresAt == null -> "Expiration inconnue"
        expiresAt <= System.currentTimeMillis() -> "Expirée le " + DateFormat.getDateInstance().format(Date(expiresAt))
        else -> "Expire le " + DateFormat.getDateInstance().format(Date(expiresAt))
    }
    // Padding comes after combinedClickable, so the padded area also takes clicks. onFocus runs
    // each time the row gains focus, not when it loses it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged { if (it.isFocused) onFocus() }
            .combinedClickable(onClick = onClick, onLongClick = onLongClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon turns primary if any one of the three flags is set, so a focused but unselected
        // row is highlighted as well.
        Icon(
            Icons.AutoMirrored.Filled.PlaylistPlay,
            contentDescription = null,
            tint = if (isSelected || internallyFocused || isFocused) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(
                playlist.name,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                maxLines = 1,
            )
            Text(
                "${playlist.host} · ${playlist.user}",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
            )
            // The colour helper gets the raw millis, which may be null, rather than the text built
            // above.
            Text(expiry, style = MaterialTheme.typography.bodySmall, color = playlistExpirationColor(expiresAt))
        }
        // Only the selected row shows the check mark, while bold text marks it too.
        if (isSelected) {
            Icon(Icons.Filled.CheckCircle, contentDescription = "Playlist active", tint = MaterialTheme.colorScheme.primary)
        }
        // The menu button is its own clickable inside the row, so pressing it calls onMenuClick
        // and not the row's onClick.
        IconButton(onClick = onMenuClick) {
            Icon(Icons.Filled.MoreVert, contentDescription = "Options pour la liste")
        }
    }
}
