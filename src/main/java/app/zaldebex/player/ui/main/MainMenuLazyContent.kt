/*
 * Fills the main menu's lazy list when invoked with a LazyListScope, adding rows in a fixed
 * top-to-bottom order: header, optional hero, top channels, shelf, documentaries, watch history,
 * recent movies. The optional rows depend on showHero, showDocumentaries and whether their lists
 * are non-empty, while the header, watch-history and recent-movies rows are always added.
 * focusRequester goes to the hero when it is shown and to the header otherwise, so only one of
 * them receives it.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.ListAction
import app.zaldebex.player.StateAction
import app.zaldebex.player.data.model.Movie

class MainMenuLazyContent(
    val showHero: Boolean,
    val topChannels: List<Any?>,
    val shelfItems: ArrayList<Any?>,
    val showDocumentaries: Boolean,
    val documentaries: List<Any?>,
    val onAction1: () -> Unit,
    val onAction2: () -> Unit,
    val onAction3: () -> Unit,
    val onAction4: () -> Unit,
    val onAction5: () -> Unit,
    val compact: Boolean,
    val focusRequester: FocusRequester,
    val onHeroAction: () -> Unit,
    val menuVisible: MutableState<Boolean>,
    val recentMovies: List<Any?>,
    val onMovieClick: (Any?) -> Unit,
    val onChannelClick: (Any?) -> Unit,
    onUnused: (Any?) -> Unit,
    val onShelfClick: (Any?) -> Unit,
    val watchHistory: List<Any?>,
    val watchProgress: Map<Any?, Any?>,
    val onWatchHistoryClick: (Any?) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyListIntervalContent: LazyListScope) {
        lazyListIntervalContent.item {
            // remember without keys keeps the same StateAction across recompositions of this item,
            // so the header is not handed a new callback each time.
            val onMenuClick = remember { StateAction(menuVisible, 14) }
            HeaderSection(
                onMenuClick,
                onAction1,
                onAction2,
                onAction3,
                onAction4,
                onAction5,
                compact,
                if (showHero) null else focusRequester,
                onHeroAction
            )
        }
        if (showHero) {
            lazyListIntervalContent.item {
                // first() throws on an empty list and the cast throws for a non-Movie, so showHero
                // must only be true when recentMovies starts with a Movie.
                val movie = recentMovies.first() as Movie
                HomeHero(
                    movie,
                    remember(onMovieClick, recentMovies) { ListAction(onMovieClick, 5, recentMovies) },
                    focusRequester,
                    onHeroAction
                )
            }
        }
        if (topChannels.isNotEmpty()) {
            lazyListIntervalContent.item {
                MobileTopChannelsRow(topChannels, onChannelClick)
            }
        }
        if (shelfItems.isNotEmpty()) {
            lazyListIntervalContent.item {
                // ShelfItemsRow builds a composable function that is called at once with this item
                // scope, the current composer and 0 as its changed flags.
                ShelfItemsRow(shelfItems, 1, onShelfClick)(this, currentComposer, 0)
            }
        }
        if (showDocumentaries) {
            if (documentaries.isNotEmpty()) {
                lazyListIntervalContent.item {
                    val list = documentaries.map {
                        val movie = it as Movie
                        // A null name is shown as Unknown; a null icon falls back to an empty
                        // string.
                        ShelfItem(movie.name ?: "Unknown", movie.streamIcon ?: "")
                    }
                    ShelfSection(
                        "Top documentaires", list, true,
                        onItemClick = remember(onMovieClick, documentaries) {
                            // Keyed on onMovieClick and documentaries, so a new handler is built
                            // only when either changes; the first argument is 0 here and 1 for
                            // recent movies.
                            ShelfClickHandler(0, documentaries, onMovieClick)
                        }
                    )
                }
            }
        }
        lazyListIntervalContent.item {
            WatchHistoryRow(watchHistory, watchProgress, onWatchHistoryClick)(this, currentComposer, 0)
        }
        lazyListIntervalContent.item {
            // Runs even when recentMovies is empty, giving an empty shelf; every element must be a
            // Movie or the cast throws.
            val list = recentMovies.map {
                val movie = it as Movie
                ShelfItem(movie.name ?: "Unknown", movie.streamIcon ?: "")
            }
            ShelfSection(
                "Films récents", list, true,
                onItemClick = remember(onMovieClick, recentMovies) {
                    // Same remember keys as the documentaries shelf, but built over recentMovies
                    // with 1 as its first argument.
                    ShelfClickHandler(1, recentMovies, onMovieClick)
                }
            )
        }
    }
}
