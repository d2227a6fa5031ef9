/*
 * Declares Home as a singleton Screen built from the Home icon and two strings.
 */
package app.zaldebex.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home

object Home : Screen(Icons.Default.Home, "main_menu", "Accueil")
