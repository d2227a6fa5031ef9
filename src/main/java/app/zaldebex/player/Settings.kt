/*
 * Declares Settings as a singleton Screen built from the Settings icon and two strings.
 */
package app.zaldebex.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Settings

object Settings : Screen(Icons.Default.Settings, "settings", "Réglages")
