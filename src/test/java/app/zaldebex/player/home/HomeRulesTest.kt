/*
 * Checks the home rows that the view model fills. The first test drives MainViewModel.Newest
 * directly. The second logs in to the stub, calls refreshContent and waits for isLoading to clear,
 * then changes the view model's categories or repository between refreshes to see which rows
 * change.
 */
package app.zaldebex.player.home

import app.zaldebex.player.GraphHarness
import app.zaldebex.player.GraphRule
import app.zaldebex.player.data.repository.XtreamRepository
import app.zaldebex.player.ui.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home rows that fetchHomeData fills, against the stub. */
@RunWith(RobolectricTestRunner::class)
class HomeRulesTest {
    @get:Rule
    val graph = GraphRule()

    @Test
    fun newestKeepsTheBestInOrder() {
        // Capacity 3 with a descending comparator keeps the three largest values, largest first.
        val newest = MainViewModel.Newest<Int>(3, compareByDescending { it })
        // 7 pushes 1 out; 2, worse than every kept item, is skipped.
        listOf(5, 1, 9, 7, 2).forEach(newest::offer)
        assertEquals(listOf(9, 7, 5), newest.toList())
    }

    @Test
    fun documentariesOrNewestFillTheRowAndAFailedFetchKeepsTheRows() {
        val app = GraphHarness(graph.compose)
        assertTrue(app.login())
        val vm = app.vm
        fun refresh() {
            vm.refreshContent()
            app.await { !vm.isLoading }
        }
        refresh()
        assertEquals(listOf(204, 202, 201, 205, 207, 203, 206), vm.latestFhdMovies.map { it.streamId })
        assertEquals(listOf(204, 205), vm.topDocumentaries.map { it.streamId })

        // With no documentary category left, the row falls back to the newest films, in an order
        // that differs from latestFhdMovies.
        vm.vodCategories = vm.vodCategories.filterNot { it.categoryName.contains("Documentaire") }
        refresh()
        assertEquals(listOf(204, 202, 206, 201, 205, 203, 207), vm.topDocumentaries.map { it.streamId })

        val hero = vm.latestFhdMovies
        val docs = vm.topDocumentaries
        // Points the repository at port 1 on localhost, where the fetches fail; the rows must keep
        // their previous values.
        vm.repository = XtreamRepository("http://127.0.0.1:1", vm.currentDns.value, app.context)
        refresh()
        assertEquals(hero, vm.latestFhdMovies)
        assertEquals(docs, vm.topDocumentaries)
    }
}
