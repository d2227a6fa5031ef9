/*
 * Declares Live as a singleton Screen built from the Tv icon and two strings.
 */
package app.zaldebex.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tv

object Live : Screen(Icons.Default.Tv, "categories", "Direct")
