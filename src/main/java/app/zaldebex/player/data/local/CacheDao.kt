/*
 * Room DAO for the watch_history, channels_cache and media_cache tables. History is read as a
 * Flow, newest first. Each cache is rewritten per playlist by a delete followed by a bulk insert,
 * both inside one transaction.
 */
package app.zaldebex.player.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

/** Watch history, and the catalogue caches that PlaylistDao's orphan sweep reads. */
@Dao
interface CacheDao {
    /**
     * Room re-emits this Flow whenever the table changes.
     */
    @Query("SELECT * FROM watch_history ORDER BY updatedAt DESC")
    fun getWatchHistory(): Flow<List<WatchHistoryItem>>

    /**
     * REPLACE on the url primary key overwrites any earlier row for the same URL, so saving
     * progress again updates position and updatedAt in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveWatchProgress(item: WatchHistoryItem)

    @Query("DELETE FROM watch_history WHERE url = :url")
    suspend fun deleteWatchHistory(url: String)

    @Query("DELETE FROM channels_cache WHERE playlistId = :playlistId")
    suspend fun deleteCachedChannels(playlistId: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedChannels(channels: List<ChannelCacheEntity>)

    /** Replaces the whole live list of one playlist. */
    @Transaction
    suspend fun replaceCachedChannels(playlistId: Int, channels: List<ChannelCacheEntity>) {
        // The delete runs before the insert, so stale ids are dropped. Inside the transaction both
        // steps commit together, and a failing insert rolls the delete back.
        deleteCachedChannels(playlistId)
        insertCachedChannels(channels)
    }

    @Query("DELETE FROM media_cache WHERE playlistId = :playlistId AND mediaType = :mediaType")
    suspend fun deleteCachedMedia(playlistId: Int, mediaType: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedMedia(media: List<MediaCacheEntity>)

    /** Replaces the whole "movie" or "series" list of one playlist. */
    @Transaction
    suspend fun replaceCachedMedia(playlistId: Int, mediaType: String, media: List<MediaCacheEntity>) {
        // The delete matches on mediaType, so replacing "movie" rows leaves that playlist's
        // "series" rows untouched.
        deleteCachedMedia(playlistId, mediaType)
        insertCachedMedia(media)
    }
}
