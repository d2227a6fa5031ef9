/*
 * Checks PlaylistDao rules on a fresh in-memory Room database for each test instance. Main-thread
 * queries are allowed, so runBlocking bodies can call the DAO's suspend methods directly and read
 * the first value of each Flow. Each test seeds rows through the playlist or cache DAO, runs one
 * operation and compares the resulting ids. The database is closed after each test.
 */
package app.zaldebex.player.data

import androidx.room.Room
import app.zaldebex.player.data.local.AppDatabase
import app.zaldebex.player.data.local.CategoryEntity
import app.zaldebex.player.data.local.ChannelCacheEntity
import app.zaldebex.player.data.local.EpgCacheEntity
import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.data.local.FavoriteMedia
import app.zaldebex.player.data.local.MediaCacheEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** PlaylistDao's rules on an in-memory Room database. */
@RunWith(RobolectricTestRunner::class)
class PlaylistDaoTest {
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase::class.java)
        .allowMainThreadQueries().build()
    private val dao = db.playlistDao()

    @After
    fun close() = db.close()

    @Test
    fun toggleFavoriteReturnsNewState() = runBlocking {
        val channel = FavoriteChannel(101, 1, "TF1 HD", null, "1")
        // The return value is the state after the toggle: true when the favorite was inserted,
        // false when the same stream and playlist pair was removed.
        assertTrue(dao.toggleChannelFavorite(channel))
        assertTrue(dao.isFavoriteNow(101, 1))
        assertFalse(dao.toggleChannelFavorite(channel))
        assertFalse(dao.isFavoriteNow(101, 1))
    }

    @Test
    fun orphanFavoritesAreSwept() = runBlocking {
        // Only stream 101 and movie 201 exist in the cache, so they are the only favorites with a
        // backing row.
        db.cacheDao().replaceCachedChannels(1, listOf(ChannelCacheEntity(101, 1)))
        db.cacheDao().replaceCachedMedia(1, "movie", listOf(MediaCacheEntity(201, 1, "movie")))
        dao.insertFavorite(FavoriteChannel(101, 1, "TF1 HD", null, "1"))
        dao.insertFavorite(FavoriteChannel(102, 1, "Gone", null, "1"))
        dao.insertFavoriteMedia(FavoriteMedia(201, 1, "movie"))
        // Same content id under type series: the sweep matches on type as well as id, so this row
        // goes while the movie row stays.
        dao.insertFavoriteMedia(FavoriteMedia(201, 1, "series"))
        dao.deleteOrphanFavorites()
        assertEquals(listOf(101), dao.getFavorites(1).first().map { it.streamId })
        assertEquals(listOf(201), dao.getFavoriteMedia(1, "movie").first().map { it.contentId })
        assertEquals(emptyList<Int>(), dao.getFavoriteMedia(1, "series").first().map { it.contentId })
    }

    @Test
    fun replacingOneTypeKeepsTheOthers() = runBlocking {
        dao.insertCategories(listOf(CategoryEntity("1", "Sport", "live", 1, 0), CategoryEntity("10", "Films", "vod", 1, 0)))
        // Replacement is scoped to playlist 1 and type live: category 1 is dropped while vod
        // category 10 survives.
        dao.replaceCachedCategories(1, "live", listOf(CategoryEntity("2", "Info", "live", 1, 0)))
        assertEquals(listOf("2"), dao.getCachedCategories(1, "live").first().map { it.id })
        assertEquals(listOf("10"), dao.getCachedCategories(1, "vod").first().map { it.id })
    }

    @Test
    fun epgEndingAtTheCutOffIsKept() = runBlocking {
        // Three programmes end at 100, 200 and 300, each starting 100 seconds earlier.
        dao.insertEpgCache(listOf(100L, 200L, 300L).map { EpgCacheEntity("101", 1, it - 100, it, "t", null) })
        // Cut-off 200 removes only the entry ending before it; the one ending exactly at 200 is
        // kept, so the comparison is strict.
        dao.clearOldEpgCache(1, 200)
        assertEquals(listOf(200L, 300L), dao.getEpgCache("101", 1, 0).first().map { it.endTimestamp })
    }
}
