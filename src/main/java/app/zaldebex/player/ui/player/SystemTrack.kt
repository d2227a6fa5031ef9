package app.zaldebex.player.ui.player

/** A track of the system player: its index in MediaPlayer.getTrackInfo(), language and MIME type. */
data class SystemTrack(val index: Int, val language: String, val mime: String)
