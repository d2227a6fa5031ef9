/*
 * Declares Playlists as a singleton Screen built from the PlaylistPlay icon and two strings.
 */
package app.zaldebex.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlaylistPlay

object Playlists : Screen(Icons.Default.PlaylistPlay, "playlists", "Listes")
