/*
 * Defines the Room entity classes for playlists, favorites, hidden categories, the catalogue and
 * guide caches, and watch history. Most tables use composite primary keys that include a playlist
 * id, so the same stream or category id can be stored once per playlist. WatchHistoryItem is keyed
 * by URL alone and derives its progress and content type from its own fields.
 */
package app.zaldebex.player.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** Room tables; column names follow PlaylistDao's SQL. */
@Entity(tableName = "playlists")
data class Playlist(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    @ColumnInfo(name = "server") val host: String,
    @ColumnInfo(name = "username") val user: String,
    @ColumnInfo(name = "password") val pass: String,
    val liveStreamProxyBaseUrl: String? = null,
    @ColumnInfo(name = "managedId") val managedPlaylistId: String? = null,
    val expiresAtMillis: Long? = null,
)

/**
 * With streamId and playlistId as the key, the same channel favored in two playlists is stored as
 * two rows.
 */
@Entity(tableName = "favorite_channels", primaryKeys = ["streamId", "playlistId"])
data class FavoriteChannel(
    val streamId: Int,
    val playlistId: Int,
    val name: String,
    val icon: String?,
    val categoryId: String?,
    val addedAt: Long = System.currentTimeMillis(),
)

/**
 * mediaType is part of the key, so a movie and a series that share a contentId remain separate
 * favorites.
 */
@Entity(tableName = "favorite_media", primaryKeys = ["contentId", "playlistId", "mediaType"])
data class FavoriteMedia(
    val contentId: Int,
    val playlistId: Int,
    val mediaType: String,
    val addedAt: Long = System.currentTimeMillis(),
)

@Entity(tableName = "hidden_categories", primaryKeys = ["categoryId", "type", "cachePlaylistId"])
data class HiddenCategory(
    val categoryId: String,
    val categoryName: String,
    val type: String,
    val cachePlaylistId: Int,
)

@Entity(tableName = "categories_cache", primaryKeys = ["id", "type", "playlistId"])
data class CategoryEntity(
    val id: String,
    val name: String,
    val type: String,
    val playlistId: Int,
    val sortOrder: Int,
    val updatedAt: Long? = null,
)

/**
 * startTimestamp in the key lets one stream hold many programmes per playlist. streamId is a
 * String here, unlike the Int used in the channel tables.
 */
@Entity(tableName = "epg_cache", primaryKeys = ["streamId", "playlistId", "startTimestamp"])
data class EpgCacheEntity(
    val streamId: String,
    val playlistId: Int,
    val startTimestamp: Long,
    val endTimestamp: Long,
    val title: String,
    val description: String?,
)

/**
 * Only ids are cached, one row per stream per playlist.
 */
@Entity(tableName = "channels_cache", primaryKeys = ["streamId", "playlistId"])
data class ChannelCacheEntity(val streamId: Int, val playlistId: Int)

@Entity(tableName = "media_cache", primaryKeys = ["streamId", "playlistId", "mediaType"])
data class MediaCacheEntity(val streamId: Int, val playlistId: Int, val mediaType: String)

@Entity(tableName = "watch_history")
data class WatchHistoryItem(
    @PrimaryKey val url: String,
    val title: String,
    val imageUrl: String?,
    val positionMs: Long,
    val durationMs: Long,
    val updatedAt: Long = System.currentTimeMillis(),
    val seriesId: Int? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val playlistId: Int? = null,
) {
    // For example, 30000 of 120000 ms gives 0.25. A zero duration or position gives null, and a
    // position past the duration clamps to 1.
    val progress: Float? get() = if (durationMs > 0 && positionMs > 0) (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else null
    // The checks are case-sensitive and /movie/ is tested first. A URL with neither segment counts
    // as live.
    val contentType: String get() = when {
        url.contains("/movie/") -> "movie"
        url.contains("/series/") -> "series"
        else -> "live"
    }
}
