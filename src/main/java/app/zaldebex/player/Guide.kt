/*
 * Declares Guide as a singleton Screen built from the calendar icon and two strings.
 */
package app.zaldebex.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarMonth

object Guide : Screen(Icons.Default.CalendarMonth, "epg", "Guide")
