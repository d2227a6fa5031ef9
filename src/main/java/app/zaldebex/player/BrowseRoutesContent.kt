package app.zaldebex.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import app.zaldebex.player.data.local.FavoriteMedia
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.channels.ChannelScreen
import app.zaldebex.player.ui.search.SearchScreen
import app.zaldebex.player.ui.series.SeriesScreen
import app.zaldebex.player.ui.vod.VodDetailScreen
import app.zaldebex.player.ui.vod.VodScreen

/**
 * Shared implementation of several navigation route contents and login callbacks,
 * selected by [caseId].
 */
class BrowseRoutesContent(
    val first: Any,
    val caseId: Int,
    val second: Any,
) : (String, String, String, String) -> Unit {

    /** Route contents: cases 0 to 4, with the model in first and the controller in second. */
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        val model = first as MainViewModel
        val controller = second as NavHostController
        when (caseId) {
            0 -> {
                // Live channel list.
                // Favorites are read as State so that a change in them recomposes this route. The
                // favourite check below is keyed on this State object.
                val favorites = model.favorites.collectAsState()
                val streams = model.streams
                val selectedLiveStreamId = model.selectedLiveStreamId

                // Each remembered callback is created on first composition. After that it is
                // replaced only when one of its keys changes, so unchanged keys give the screen the
                // same instance on every recomposition.
                val isFavorite = remember(favorites) { { id: Int -> StateReadActions(favorites, 0).invoke(id) as Boolean } }
                val onToggleFavorite = remember(model) { { stream: LiveStream -> ViewModelActions(model, 0).invoke(stream); Unit } }
                // Callbacks that both call the model and navigate capture model and controller, so
                // a change in either rebuilds them.
                val onChannelPlay = remember(model, controller) { { stream: LiveStream -> OpenItemActions(model, controller, 0).invoke(stream); Unit } }
                val onChannelSelected = remember(model) { { stream: LiveStream -> ViewModelActions(model, 25).invoke(stream); Unit } }
                // This navigation action captures only the controller, so only a new controller
                // replaces it.
                val onBack = remember(controller) { { NavigationActions(controller, 0).invoke(); Unit } }
                val onOpenGuide = remember(model, controller) { { stream: LiveStream -> OpenItemActions(model, controller, 11).invoke(stream); Unit } }
                val onOpenCatchup = remember(model, controller) { { stream: LiveStream -> OpenItemActions(model, controller, 12).invoke(stream); Unit } }

                ChannelScreen(
                    channels = streams,
                    initialChannelId = selectedLiveStreamId,
                    isFavorite = isFavorite,
                    onToggleFavorite = onToggleFavorite,
                    onChannelPlay = onChannelPlay,
                    onChannelSelected = onChannelSelected,
                    overlayVisible = false,
                    onBack = onBack,
                    onOpenGuide = onOpenGuide,
                    onOpenCatchup = onOpenCatchup,
                    epgPrograms = model.currentEpgMap,
                )
            }
            1 -> {
                // Search screen.
                val searchQuery = model.searchQuery

                // The query callback captures only the model, so a new controller does not rebuild
                // it.
                val onQueryChange = remember(model) { { query: String -> ViewModelActions(model, 24).invoke(query); Unit } }

                val searchResultsChannels = model.searchResultsChannels
                val searchResultsMovies = model.searchResultsMovies
                val searchResultsSeries = model.searchResultsSeries
                val isSearchIndexing = model.isSearchIndexing

                // Each play callback here captures both model and controller and is keyed on both.
                val onPlayChannel = remember(model, controller) { { stream: LiveStream -> OpenItemActions(model, controller, 8).invoke(stream); Unit } }
                val onPlayMovie = remember(model, controller) { { movie: Movie -> OpenItemActions(model, controller, 9).invoke(movie); Unit } }
                val onPlaySeries = remember(model, controller) { { series: Series -> OpenItemActions(model, controller, 10).invoke(series); Unit } }

                SearchScreen(
                    searchQuery, onQueryChange, searchResultsChannels, searchResultsMovies, searchResultsSeries,
                    isSearchIndexing, onPlayChannel, onPlayMovie, onPlaySeries,
                )
            }
            2 -> {
                // Movie list.
                val vodStreams = model.vodStreams

                // The category callback does nothing: this list has no categories.
                // The play callback is keyed on both model and controller.
                val onPlayMovie = remember(model, controller) { { movie: Movie -> OpenItemActions(model, controller, 17).invoke(movie); Unit } }

                VodScreen(vodStreams, emptyList(), onCategorySelected = {}, onMovieClick = onPlayMovie)
            }
            3 -> {
                // Movie details.
                // Favorite movies are read as State, so adding or removing a favorite recomposes
                // this route and recomputes isFavorite.
                val favoriteMovies = model.favoriteMovies.collectAsState()
                val movieInfo = model.movieInfo
                val selectedMovie = model.selectedMovie
                // The selected movie is a favorite when its stream id is among the favorite movies.
                val isFavorite = selectedMovie != null &&
                    (favoriteMovies.value as List<FavoriteMedia>).any { it.contentId == selectedMovie.streamId }

                // The favorite toggle captures only the model, so only a new model replaces it.
                val onToggleFavorite = remember(model) { { ViewModelCommands(model, 7).invoke(); Unit } }
                // The play action captures both model and controller, so a change in either
                // rebuilds it.
                val onPlayMovie = remember(model, controller) { { ClickActions(model, 2, controller).invoke(); Unit } }

                VodDetailScreen(movieInfo, isFavorite, onToggleFavorite, onPlayMovie)
            }
            4 -> {
                // Series list.
                val seriesList = model.seriesList

                // Like the movie list, the category callback does nothing.
                val onPlaySeries = remember(model, controller) { { series: Series -> OpenItemActions(model, controller, 7).invoke(series); Unit } }

                SeriesScreen(seriesList, emptyList(), onCategorySelected = {}, onSeriesClick = onPlaySeries)
            }
        }
    }

    /**
     * The login callbacks: case 5 and the last branch take the four login strings. Any caseId
     * other than 5 reaches the last branch, which expects a login function in first and a Boolean
     * state in second.
     */
    override fun invoke(source: String, url: String, user: String, pass: String) {
        when (caseId) {
            5 -> {
                // Login with the four entered values.
                val model = first as MainViewModel
                val controller = second as NavHostController
                // The outcome is not handled in this branch. It is passed to the callback built
                // around the controller, which opens Home on success.
                model.login(source, url, user, pass, null, null) { ok ->
                    if (ok) controller.navigate("main_menu") { popUpTo("login") { inclusive = true } }
                }
            }
            else -> {
                // Forwards the login and then resets the state flag.
                @Suppress("UNCHECKED_CAST")
                val onLogin = first as (String, String, String, String) -> Unit
                // The state flag is cast with an unchecked generic. A non-Boolean value inside it
                // would fail only where it is later read.
                @Suppress("UNCHECKED_CAST")
                val resetOnComplete = second as MutableState<Boolean>
                // The flag is set to false only after onLogin returns. If onLogin throws, the flag
                // keeps its current value.
                onLogin.invoke(source, url, user, pass)
                resetOnComplete.value = false
            }
        }
    }
}
