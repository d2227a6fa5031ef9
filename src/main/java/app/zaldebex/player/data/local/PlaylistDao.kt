/*
 * Room data access for playlists and for data keyed by playlist id: favorite channels and media,
 * cached categories, hidden categories and EPG entries. Queries that return Flow emit again
 * whenever their tables change, so callers observing them see later writes. Suspend methods do
 * one-shot reads and writes. The default-bodied methods marked @Transaction combine
 * single-statement queries. A toggle's read and write, or a cache's delete and reinsert, therefore
 * commit together, and observers see only the final state.
 */
package app.zaldebex.player.data.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface PlaylistDao {
    @Query("SELECT * FROM playlists")
    fun getAllPlaylists(): Flow<List<Playlist>>

    /**
     * Returns the row id that Room assigns to the inserted playlist.
     */
    @Insert
    suspend fun insertPlaylist(playlist: Playlist): Long

    @Update
    suspend fun updatePlaylist(playlist: Playlist)

    @Delete
    suspend fun deletePlaylist(playlist: Playlist)

    /**
     * Rows whose managedId is null never match, because SQL equality with null is never true.
     */
    @Query("DELETE FROM playlists WHERE managedId = :managedId")
    suspend fun deletePlaylistByManagedId(managedId: String)

    /**
     * All three values must match exactly; returns null when no row does.
     */
    @Query("SELECT * FROM playlists WHERE server = :server AND username = :username AND password = :password")
    suspend fun getPlaylistByCredentials(server: String, username: String, password: String): Playlist?

    @Query("SELECT * FROM playlists WHERE managedId = :managedId")
    suspend fun getPlaylistByManagedId(managedId: String): Playlist?

    @Query("SELECT managedId FROM playlists WHERE managedId IS NOT NULL")
    suspend fun getManagedPlaylistIds(): List<String>

    @Query("SELECT * FROM playlists WHERE id = :playlistId")
    suspend fun getPlaylistById(playlistId: Int): Playlist?

    // Favorites — live channels
    @Query("SELECT * FROM favorite_channels WHERE playlistId = :playlistId ORDER BY addedAt DESC")
    fun getFavorites(playlistId: Int): Flow<List<FavoriteChannel>>

    @Query("DELETE FROM favorite_channels WHERE streamId = :streamId AND playlistId = :playlistId")
    suspend fun deleteFavorite(streamId: Int, playlistId: Int)

    /**
     * REPLACE overwrites a row with the same key, so adding an existing favorite again refreshes
     * its stored fields, including addedAt, instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavorite(channel: FavoriteChannel)

    /**
     * This Flow form emits again on each change to favorite_channels; isFavoriteNow below is the
     * one-shot read that the toggle uses.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM favorite_channels WHERE streamId = :streamId AND playlistId = :playlistId)")
    fun isFavorite(streamId: Int, playlistId: Int): Flow<Boolean>

    @Query("SELECT EXISTS(SELECT 1 FROM favorite_channels WHERE streamId = :streamId AND playlistId = :playlistId)")
    suspend fun isFavoriteNow(streamId: Int, playlistId: Int): Boolean

    /** Remove favorites whose channel no longer exists in the cache for that playlist. */
    @Query("DELETE FROM favorite_channels WHERE (streamId, playlistId) NOT IN (SELECT streamId, playlistId FROM channels_cache)")
    suspend fun deleteOrphanFavoriteChannels()

    /** Remove media favorites whose content no longer exists in the cache for that playlist. */
    @Query("DELETE FROM favorite_media WHERE (contentId, playlistId, mediaType) NOT IN (SELECT streamId, playlistId, mediaType FROM media_cache)")
    suspend fun deleteOrphanFavoriteMedia()

    /**
     * Runs both orphan sweeps in one transaction. The NOT IN subqueries cover the whole cache
     * tables, so if channels_cache or media_cache is empty, every favorite of that kind is
     * removed.
     */
    @Transaction
    suspend fun deleteOrphanFavorites() {
        deleteOrphanFavoriteChannels()
        deleteOrphanFavoriteMedia()
    }

    // Favorites — movies / series
    @Query("SELECT * FROM favorite_media WHERE playlistId = :playlistId AND mediaType = :mediaType ORDER BY addedAt DESC")
    fun getFavoriteMedia(playlistId: Int, mediaType: String): Flow<List<FavoriteMedia>>

    @Query("DELETE FROM favorite_media WHERE contentId = :contentId AND playlistId = :playlistId AND mediaType = :mediaType")
    suspend fun deleteFavoriteMedia(contentId: Int, playlistId: Int, mediaType: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFavoriteMedia(media: FavoriteMedia)

    @Query("SELECT EXISTS(SELECT 1 FROM favorite_media WHERE contentId = :contentId AND playlistId = :playlistId AND mediaType = :mediaType)")
    suspend fun isFavoriteMediaNow(contentId: Int, playlistId: Int, mediaType: String): Boolean

    // Toggles read the current state, then insert or delete. Returned value is the
    // post-toggle favorite state (live channel only).
    @Transaction
    suspend fun toggleChannelFavorite(channel: FavoriteChannel): Boolean {
        // The check and the write run in the same transaction, so no other write lands between
        // them. For example, a channel that is already a favorite is deleted and the method
        // returns false.
        val isFav = isFavoriteNow(channel.streamId, channel.playlistId)
        if (!isFav) insertFavorite(channel) else deleteFavorite(channel.streamId, channel.playlistId)
        return !isFav
    }

    @Transaction
    suspend fun toggleMediaFavorite(media: FavoriteMedia) {
        // Same read-then-write as the channel toggle, also keyed by mediaType, but it returns no
        // resulting state.
        val isFav = isFavoriteMediaNow(media.contentId, media.playlistId, media.mediaType)
        if (!isFav) insertFavoriteMedia(media) else deleteFavoriteMedia(media.contentId, media.playlistId, media.mediaType)
    }

    // Category cache
    @Query("SELECT id, name, type, playlistId, sortOrder, NULL AS updatedAt FROM categories_cache WHERE playlistId = :playlistId AND type = :type ORDER BY sortOrder ASC, name ASC")
    fun getCachedCategories(playlistId: Int, type: String): Flow<List<CategoryEntity>>

    /**
     * Deleting first removes categories that are missing from the new list. Because this runs in
     * one transaction, observers of getCachedCategories never see the empty table between the two
     * steps. An empty list just clears that playlist and type.
     */
    @Transaction
    suspend fun replaceCachedCategories(playlistId: Int, type: String, categories: List<CategoryEntity>) {
        deleteCategoriesByType(playlistId, type)
        insertCategories(categories)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<CategoryEntity>)

    @Query("DELETE FROM categories_cache WHERE playlistId = :playlistId AND type = :type")
    suspend fun deleteCategoriesByType(playlistId: Int, type: String)

    /**
     * Affects zero rows when the category is not cached for that type and playlist. Reads order by
     * sortOrder and then by name, so equal positions fall back to name order.
     */
    @Query("UPDATE categories_cache SET sortOrder = :position WHERE id = :categoryId AND type = :type AND playlistId = :playlistId")
    suspend fun updateCategoryOrder(categoryId: String, position: Int, type: String, playlistId: Int)

    // Hidden categories
    @Query("SELECT * FROM hidden_categories WHERE cachePlaylistId = :playlistId")
    fun getHiddenCategories(playlistId: Int): Flow<List<HiddenCategory>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHiddenCategory(category: HiddenCategory)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertHiddenCategories(categories: List<HiddenCategory>)

    /**
     * Matches on categoryId and playlist only, so the id stops being hidden under every type it
     * was hidden under.
     */
    @Query("DELETE FROM hidden_categories WHERE categoryId = :categoryId AND cachePlaylistId = :playlistId")
    suspend fun deleteHiddenCategory(categoryId: String, playlistId: Int)

    @Query("DELETE FROM hidden_categories WHERE type = :type AND cachePlaylistId = :playlistId")
    suspend fun deleteAllHiddenByType(playlistId: Int, type: String)

    // EPG cache
    @Query("SELECT * FROM epg_cache WHERE streamId = :streamId AND playlistId = :playlistId AND endTimestamp > :time ORDER BY startTimestamp ASC LIMIT 10")
    fun getEpgCache(streamId: String, playlistId: Int, time: Long): Flow<List<EpgCacheEntity>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertEpgCache(entries: List<EpgCacheEntity>)

    /**
     * Uses strict less-than, so an entry ending exactly at olderThan is kept. getEpgCache likewise
     * returns only entries that end strictly after its time: at most ten, earliest start first.
     */
    @Query("DELETE FROM epg_cache WHERE playlistId = :playlistId AND endTimestamp < :olderThan")
    suspend fun clearOldEpgCache(playlistId: Int, olderThan: Long)
}
