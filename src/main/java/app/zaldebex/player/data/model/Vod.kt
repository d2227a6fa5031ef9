package app.zaldebex.player.data.model

import app.zaldebex.player.data.local.WatchHistoryItem

/** One VOD item of get_vod_streams; the screens call it Movie. */
data class VodStream(
    val streamId: Int,
    val name: String?,
    val streamIcon: String?,
    val rating: String,
    val added: String,
    val categoryId: String?,
    val containerExtension: String?,
) {
    val posterUrl: String? get() = streamIcon
}

typealias Movie = VodStream

data class MovieInfo(val info: MovieData, val movieData: Movie?)

data class MovieData(val plot: String?, val description: String?, val movieImage: String?)

typealias PlaybackHistoryEntry = WatchHistoryItem
