package app.zaldebex.player.ui.main

/** One card of a Home shelf: a blank imageUrl shows the title on a plain tile. */
data class ShelfItem(val title: String, val imageUrl: String)
