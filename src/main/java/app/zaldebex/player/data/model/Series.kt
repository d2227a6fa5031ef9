package app.zaldebex.player.data.model

/** Series list items and get_series_info as the Xtream player API sends them. */
data class Series(
    val seriesId: Int,
    val name: String?,
    val cover: String?,
    val rating: String?,
    val lastModified: String?,
    val genre: String?,
    val categoryId: String?,
) {
    val coverUrl: String? get() = cover
}

data class SeriesInfo(val info: SeriesDetails?, val seasons: List<Season>?, val episodes: Map<String, List<Episode>>?)

data class SeriesDetails(val name: String?, val cover: String?, val rating: String?, val genre: String?)

data class Season(val seasonNumber: Int?)

data class Episode(
    val id: String,
    val episodeNum: Int?,
    val title: String?,
    val containerExtension: String?,
    val season: Int?,
    val info: EpisodeInfo?,
)

data class EpisodeInfo(val movieImage: String?)
