/*
 * Checks the film list helpers on data shaped like the stub's. It covers the three sort modes of
 * vodSorted and the sort cycle that VodScreenResetAction keeps in a MutableState. It also covers
 * the title, quality and rating labels that are cut from provider names.
 */
package app.zaldebex.player.media

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.ui.vod.VodScreenResetAction
import app.zaldebex.player.ui.vod.mediaCleanTitle
import app.zaldebex.player.ui.vod.mediaQualityTag
import app.zaldebex.player.ui.vod.mediaRatingLabel
import app.zaldebex.player.ui.vod.vodSorted
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Film rules on names, ratings and dates as the stub serves them. */
class MediaRulesTest {
    private fun film(id: Int, name: String, rating: String, added: String) =
        Movie(id, name, null, rating, added, "10", "mp4")

    @Test
    fun filmSortOrderOfEachModeAndTheCycle() {
        val films = listOf(
            film(201, "Le Grand Départ (2021) FHD", "7.8", "1704067200"),
            film(202, "Mission Nord 4K", "9.1", "1719792000"),
            film(204, "Océans Profonds HD", "10", "1690848000"),
        )
        // Recent sorts by added timestamp, newest first: 1719792000, then 1704067200, then
        // 1690848000.
        assertEquals(listOf(202, 201, 204), vodSorted(films, "recent").map { it.streamId })
        assertEquals(listOf(201, 202, 204), vodSorted(films, "title").map { it.streamId })
        // Ratings compare as numbers, 10 above 9.1 above 7.8; compared as strings, "10" would sort
        // below "9.1".
        assertEquals(listOf(204, 202, 201), vodSorted(films, "rating").map { it.streamId })

        val sort: MutableState<Any?> = mutableStateOf("recent")
        val cycle = VodScreenResetAction(sort, 0)
        // Each call moves the mode one step and wraps around: recent, title, rating, then recent
        // again.
        val seen = (1..3).map { cycle(); sort.value }
        assertEquals(listOf("title", "rating", "recent"), seen)
    }

    @Test
    fun titleQualityAndRatingLabels() {
        assertEquals("Le Grand Départ", mediaCleanTitle("Le Grand Départ (2021) FHD"))
        assertEquals("Mission Nord", mediaCleanTitle("Mission Nord 4K"))
        // A name with no year and no quality tag comes back unchanged.
        assertEquals("Les Sommets du Monde", mediaCleanTitle("Les Sommets du Monde"))

        assertEquals("FHD", mediaQualityTag("Le Grand Départ (2021) FHD"))
        assertEquals("4K", mediaQualityTag("Mission Nord 4K"))
        assertEquals("HD", mediaQualityTag("Océans Profonds HD"))
        assertNull(mediaQualityTag("Les Sommets du Monde"))

        assertEquals("9.1", mediaRatingLabel("9.1"))
        assertEquals("10", mediaRatingLabel("10"))
        // A zero or empty rating gets no label at all, rather than a 0.
        assertNull(mediaRatingLabel("0"))
        assertNull(mediaRatingLabel(""))
    }
}
