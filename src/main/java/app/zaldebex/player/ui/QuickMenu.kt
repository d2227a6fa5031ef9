package app.zaldebex.player.ui

import androidx.compose.runtime.mutableStateOf

/** The player's quick menu (RED key); while it is open the player view leaves focus to it. */
object QuickMenu {
    val isOpen = mutableStateOf(false)
}
