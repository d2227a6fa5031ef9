/*
 * Declares the Room database over nine entity tables and hands out one shared instance per
 * process, built lazily from the application context by getInstance.
 */
package app.zaldebex.player.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [
        Playlist::class, FavoriteChannel::class, FavoriteMedia::class, HiddenCategory::class,
        CategoryEntity::class, EpgCacheEntity::class, ChannelCacheEntity::class,
        MediaCacheEntity::class, WatchHistoryItem::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class AppDatabase : RoomDatabase() {
    abstract fun playlistDao(): PlaylistDao
    abstract fun cacheDao(): CacheDao

    companion object {
        @Volatile private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, AppDatabase::class.java, "zaldebex.db")
                .build().also { instance = it }
        }
    }
}
