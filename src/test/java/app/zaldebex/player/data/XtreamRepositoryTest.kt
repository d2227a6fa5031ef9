/*
 * Exercises XtreamRepository over HTTP against the shared stub server at XtreamStubServer.url,
 * using the demo account. Each test calls one repository method and checks the parsed result
 * against the stub's fixed catalogue: login state and expiry, category and stream filtering,
 * series info grouped by season, and short EPG entries.
 */
package app.zaldebex.player.data

import android.util.Base64
import app.zaldebex.player.XtreamStubServer
import app.zaldebex.player.data.repository.XtreamRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** XtreamRepository against stubs/XtreamStub.java and its catalogue. */
@RunWith(RobolectricTestRunner::class)
class XtreamRepositoryTest {
    private val repo = XtreamRepository(XtreamStubServer.url, "System", null)

    @Test
    fun loginTellsGoodFromBadCredentials() = runBlocking {
        val good = repo.login("demo", "demo123")
        assertTrue(good.authenticated)
        assertEquals("Europe/Paris", good.serverTimeZone)
        // Expiry is compared with the clock, so the stub has to report a future expiry for the
        // account.
        assertTrue(good.expiresAtMillis!! > System.currentTimeMillis())
        assertFalse(repo.login("demo", "wrong").authenticated)
    }

    @Test
    fun listsFilterByCategory() = runBlocking {
        assertEquals(listOf("1", "2", "3", "4"), repo.getCategories("demo", "demo123").map { it.categoryId })
        assertEquals(listOf(111, 112), repo.getStreams("demo", "demo123", "2").map { it.streamId })
        val scanned = mutableListOf<Int>()
        // scanVodStreams reports each stream through the callback instead of returning a list; the
        // order of the calls is checked against ids 201 to 207.
        repo.scanVodStreams("demo", "demo123") { scanned += it.streamId }
        assertEquals((201..207).toList(), scanned)
    }

    @Test
    fun seriesInfoGroupsEpisodesBySeason() = runBlocking {
        val info = repo.getSeriesInfo("demo", "demo123", 301)
        assertEquals("Les Héritiers", info.info?.name)
        assertEquals(listOf(1, 2), info.seasons?.map { it.seasonNumber })
        // Episodes are keyed by season number as a string, so season 2 is looked up with "2".
        assertEquals(listOf("3021", "3022"), info.episodes?.get("2")?.map { it.id })
    }

    @Test
    fun shortEpgTitlesDecodeFromBase64() = runBlocking {
        // The first listing's title arrives Base64-encoded; it is matched only by prefix against
        // any of five titles, since the listing on air depends on the time of day.
        val now = repo.getShortEpg("demo", "demo123", 101)!!.epgListings!!.first()
        val title = String(Base64.decode(now.title, Base64.DEFAULT))
        assertTrue(title, listOf("Le Journal", "Météo", "Les Douze Coups", "Enquêtes Criminelles", "Le Film du Soir").any { title.startsWith(it) })
        // Stop timestamps are in seconds, so the clock is divided by 1000 before comparing.
        assertTrue(now.stopTimestamp!!.toLong() > System.currentTimeMillis() / 1000)
    }
}
