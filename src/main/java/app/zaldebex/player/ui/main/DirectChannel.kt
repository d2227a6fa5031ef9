package app.zaldebex.player.ui.main

/** A free channel played straight from its stream URL, outside any playlist. */
data class DirectChannel(val title: String, val streamUrl: String, val imageUrl: String)
