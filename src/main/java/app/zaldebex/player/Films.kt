/*
 * Declares Films as a singleton Screen built from the Movie icon and two strings.
 */
package app.zaldebex.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Movie

object Films : Screen(Icons.Default.Movie, "films", "Films")
