/*
 * Declares Series as a singleton Screen built from the VideoLibrary icon and two strings.
 */
package app.zaldebex.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.VideoLibrary

object Series : Screen(Icons.Default.VideoLibrary, "series", "Séries")
