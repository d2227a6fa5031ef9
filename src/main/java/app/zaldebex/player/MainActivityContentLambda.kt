package app.zaldebex.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.navigation.NavHostController
import androidx.room.`TransactorKt$$ExternalSyntheticLambda0`

import app.zaldebex.player.data.local.FavoriteMedia
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.channels.ChannelScreen
import app.zaldebex.player.ui.search.SearchScreen
import app.zaldebex.player.ui.series.SeriesScreen
import app.zaldebex.player.ui.vod.VodDetailScreen
import app.zaldebex.player.ui.vod.VodScreen

import com.android.tools.r8.RecordTag

/**
 * Shared implementation of several navigation route contents and login callbacks,
 * selected by [caseId].
 */
class MainActivityContentLambda(
    val first: Any,
    val caseId: Int,
    val second: Any,
) : Function4<Any, Any, Any, Any, Any> {

    /**
     * What the four parameters mean depends on caseId. In cases 0 to 4 they are the scope, back
     * stack entry, composer and change flags. In case 5 and the last branch they are four login
     * strings. A mismatch between caseId and argument types ends in ClassCastException.
     */
    override fun invoke(scope: Any, entry: Any, composerArg: Any, changedArg: Any): Any {
        val empty = Composer.Companion.Empty
        // Any caseId other than 0 to 5 reaches the last branch, which expects a login function in
        // first and a Boolean state in second.
        return when (caseId) {
            0 -> {
                // Live channel list.
                val model = first as MainViewModel
                val controller = second as NavHostController
                val composer = composerArg as ComposerImpl

                // Favorites are read as State so that a change in them recomposes this route. The
                // toggle callback below is keyed on this State object.
                val favorites = Updater.collectAsState(model.favorites, composer)
                val streams = model.streams
                val selectedLiveStreamId = model.selectedLiveStreamId

                // Each remembered callback is created on first composition, when its slot holds
                // Empty. After that it is replaced only when one of its keys reports a change, so
                // unchanged keys give the screen the same instance on every recomposition.
                composer.startReplaceableGroup(5004770)
                val favoritesChanged = composer.changed(favorites)
                var rememberedToggle = composer.rememberedValue()
                if (favoritesChanged || rememberedToggle === empty) {
                    rememberedToggle = MainActivityStateCallback(favorites, 0)
                    composer.updateRememberedValue(rememberedToggle)
                }
                val onToggleFavoriteChannel = rememberedToggle as Function1<Any?, Unit>
                val loadMoreChanged = RecordTag.m(composer, false, 5004770, model)
                var rememberedLoadMore = composer.rememberedValue()
                if (loadMoreChanged || rememberedLoadMore === empty) {
                    rememberedLoadMore = MainActivityModelCallback(model, 0)
                    composer.updateRememberedValue(rememberedLoadMore)
                }
                val onLoadMore = rememberedLoadMore as Function1<Any?, Unit>
                // Callbacks that both call the model and navigate capture model and controller, so
                // a change in either rebuilds them.
                val playMovieChanged =
                    RecordTag.m(composer, false, -1633490746, model) or composer.changedInstance(controller)
                var rememberedPlayMovie = composer.rememberedValue()
                if (playMovieChanged || rememberedPlayMovie === empty) {
                    rememberedPlayMovie = MainActivityNavigationCallback(model, controller, 0)
                    composer.updateRememberedValue(rememberedPlayMovie)
                }
                val onPlayMovie = rememberedPlayMovie as Function1<Any?, Unit>
                val playChannelChanged = RecordTag.m(composer, false, 5004770, model)
                var rememberedPlayChannel = composer.rememberedValue()
                if (playChannelChanged || rememberedPlayChannel === empty) {
                    rememberedPlayChannel = MainActivityModelCallback(model, 25)
                    composer.updateRememberedValue(rememberedPlayChannel)
                }
                val onPlayChannel = rememberedPlayChannel as Function1<Any?, Unit>
                composer.end(false)

                composer.startReplaceableGroup(5004770)
                // This navigation action captures only the controller, so only a new controller
                // replaces it.
                val controllerChanged = composer.changedInstance(controller)
                var rememberedNavigate = composer.rememberedValue()
                if (controllerChanged || rememberedNavigate === empty) {
                    rememberedNavigate = MainActivityNavigationAction(controller, 0)
                    composer.updateRememberedValue(rememberedNavigate)
                }
                val onNavigate = rememberedNavigate as Function0<Unit>
                val itemNavigateChanged =
                    RecordTag.m(composer, false, -1633490746, model) or composer.changedInstance(controller)
                var rememberedItemNavigate = composer.rememberedValue()
                if (itemNavigateChanged || rememberedItemNavigate === empty) {
                    rememberedItemNavigate = MainActivityNavigationCallback(model, controller, 11)
                    composer.updateRememberedValue(rememberedItemNavigate)
                }
                val onItemNavigate = rememberedItemNavigate as Function1<Any?, Unit>
                val itemActionChanged =
                    RecordTag.m(composer, false, -1633490746, model) or composer.changedInstance(controller)
                var rememberedItemAction = composer.rememberedValue()
                if (itemActionChanged || rememberedItemAction === empty) {
                    rememberedItemAction = MainActivityNavigationCallback(model, controller, 12)
                    composer.updateRememberedValue(rememberedItemAction)
                }
                val onItemAction = rememberedItemAction as Function1<Any?, Unit>
                composer.end(false)

                ChannelScreen(
                    streams, null, null, selectedLiveStreamId, null, onToggleFavoriteChannel, onLoadMore, null,
                    onPlayMovie, onPlayChannel, false, null, null, null, null, onNavigate, onItemNavigate,
                    onItemAction, model.currentEpgMap, null, null, composer, 0, 0, 1604758,
                )
                Unit
            }
            1 -> {
                // Search screen.
                val model = first as MainViewModel
                val controller = second as NavHostController
                val composer = composerArg as ComposerImpl

                val searchQuery = model.searchQuery

                // The query callback captures only the model, so a new controller does not rebuild
                // it.
                composer.startReplaceableGroup(5004770)
                val queryChanged = composer.changedInstance(model)
                var rememberedQueryChange = composer.rememberedValue()
                if (queryChanged || rememberedQueryChange === empty) {
                    rememberedQueryChange = MainActivityModelCallback(model, 24)
                    composer.updateRememberedValue(rememberedQueryChange)
                }
                val onQueryChange = rememberedQueryChange as Function1<Any?, Unit>
                composer.end(false)

                val searchResultsChannels = model.searchResultsChannels
                val searchResultsMovies = model.searchResultsMovies
                val searchResultsSeries = model.searchResultsSeries
                val isSearchIndexing = model.isSearchIndexing

                composer.startReplaceableGroup(-1633490746)
                // Each play callback here captures both model and controller and is keyed on both.
                val playChannelChanged = composer.changedInstance(model) or composer.changedInstance(controller)
                var rememberedPlayChannel = composer.rememberedValue()
                if (playChannelChanged || rememberedPlayChannel === empty) {
                    rememberedPlayChannel = MainActivityNavigationCallback(model, controller, 8)
                    composer.updateRememberedValue(rememberedPlayChannel)
                }
                val onPlayChannel = rememberedPlayChannel as Function1<Any?, Unit>
                val playMovieChanged =
                    RecordTag.m(composer, false, -1633490746, model) or composer.changedInstance(controller)
                var rememberedPlayMovie = composer.rememberedValue()
                if (playMovieChanged || rememberedPlayMovie === empty) {
                    rememberedPlayMovie = MainActivityNavigationCallback(model, controller, 9)
                    composer.updateRememberedValue(rememberedPlayMovie)
                }
                val onPlayMovie = rememberedPlayMovie as Function1<Any?, Unit>
                val playSeriesChanged =
                    RecordTag.m(composer, false, -1633490746, model) or composer.changedInstance(controller)
                var rememberedPlaySeries = composer.rememberedValue()
                if (playSeriesChanged || rememberedPlaySeries === empty) {
                    rememberedPlaySeries = MainActivityNavigationCallback(model, controller, 10)
                    composer.updateRememberedValue(rememberedPlaySeries)
                }
                val onPlaySeries = rememberedPlaySeries as Function1<Any?, Unit>
                composer.end(false)

                SearchScreen(
                    searchQuery, onQueryChange, searchResultsChannels, searchResultsMovies, searchResultsSeries,
                    isSearchIndexing, onPlayChannel, onPlayMovie, onPlaySeries, composer, 0,
                )
                Unit
            }
            2 -> {
                // Movie list.
                val model = first as MainViewModel
                val controller = second as NavHostController
                val composer = composerArg as ComposerImpl

                val vodStreams = model.vodStreams

                // The favorite toggle captures no key, so it is created once, when the slot holds
                // Empty, and is never rebuilt for this slot.
                composer.startReplaceableGroup(1849434622)
                var rememberedToggle = composer.rememberedValue()
                if (rememberedToggle === empty) {
                    rememberedToggle = `TransactorKt$$ExternalSyntheticLambda0`(15)
                    composer.updateRememberedValue(rememberedToggle)
                }
                val onToggleFavorite = rememberedToggle as Function1<Any?, Unit>
                // The play callback is still keyed on both model and controller, unlike the toggle
                // above it.
                val playMovieChanged =
                    RecordTag.m(composer, false, -1633490746, model) or composer.changedInstance(controller)
                var rememberedPlayMovie = composer.rememberedValue()
                if (playMovieChanged || rememberedPlayMovie === empty) {
                    rememberedPlayMovie = MainActivityNavigationCallback(model, controller, 17)
                    composer.updateRememberedValue(rememberedPlayMovie)
                }
                val onPlayMovie = rememberedPlayMovie as Function1<Any?, Unit>
                composer.end(false)

                VodScreen(
                    vodStreams, emptyList(), onToggleFavorite, false, null, null, null, null, null,
                    null, null, null, null, null, onPlayMovie, composer, 432, 16376,
                )
                Unit
            }
            3 -> {
                // Movie details.
                val model = first as MainViewModel
                val controller = second as NavHostController
                val composer = composerArg as ComposerImpl

                // Favorite movies are read as State, so adding or removing a favorite recomposes
                // this route and recomputes isFavorite.
                val favoriteMovies = Updater.collectAsState(model.favoriteMovies, composer)
                val movieInfo = model.movieInfo
                val selectedMovie = model.selectedMovie
                // The selected movie is a favorite when its stream id is among the favorite movies.
                val isFavorite = selectedMovie != null &&
                    (favoriteMovies.value as List<FavoriteMedia>).any { it.contentId == selectedMovie.streamId }

                composer.startReplaceableGroup(5004770)
                // The favorite toggle captures only the model, so only a new model replaces it.
                val toggleChanged = composer.changedInstance(model)
                var rememberedToggle = composer.rememberedValue()
                if (toggleChanged || rememberedToggle === empty) {
                    rememberedToggle = MainActivityModelAction(model, 7)
                    composer.updateRememberedValue(rememberedToggle)
                }
                val onToggleFavorite = rememberedToggle as Function0<Unit>
                val playMovieChanged =
                    RecordTag.m(composer, false, -1633490746, model) or composer.changedInstance(controller)
                var rememberedPlayMovie = composer.rememberedValue()
                if (playMovieChanged || rememberedPlayMovie === empty) {
                    // The play action captures both model and controller, so a change in either
                    // rebuilds it.
                    rememberedPlayMovie = MainActivityModelNavigationAction(model, 2, controller)
                    composer.updateRememberedValue(rememberedPlayMovie)
                }
                val onPlayMovie = rememberedPlayMovie as Function0<Unit>
                composer.end(false)

                VodDetailScreen(movieInfo, isFavorite, onToggleFavorite, onPlayMovie, composer, 0)
                Unit
            }
            4 -> {
                // Series list.
                val model = first as MainViewModel
                val controller = second as NavHostController
                val composer = composerArg as ComposerImpl

                val seriesList = model.seriesList

                // Like the movie list, this toggle captures no key and is built only once, when
                // the slot holds Empty.
                composer.startReplaceableGroup(1849434622)
                var rememberedToggle = composer.rememberedValue()
                if (rememberedToggle === empty) {
                    rememberedToggle = `TransactorKt$$ExternalSyntheticLambda0`(4)
                    composer.updateRememberedValue(rememberedToggle)
                }
                val onToggleFavorite = rememberedToggle as Function1<Any?, Unit>
                val playSeriesChanged =
                    RecordTag.m(composer, false, -1633490746, model) or composer.changedInstance(controller)
                var rememberedPlaySeries = composer.rememberedValue()
                if (playSeriesChanged || rememberedPlaySeries === empty) {
                    rememberedPlaySeries = MainActivityNavigationCallback(model, controller, 7)
                    composer.updateRememberedValue(rememberedPlaySeries)
                }
                val onPlaySeries = rememberedPlaySeries as Function1<Any?, Unit>
                composer.end(false)

                SeriesScreen(
                    seriesList, emptyList(), onToggleFavorite, false, null, null, null, null,
                    null, null, null, null, onPlaySeries, composer, 432, 4088,
                )
                Unit
            }
            5 -> {
                // Login with the four entered values.
                val model = first as MainViewModel
                val controller = second as NavHostController
                // Here the four parameters carry the login values in the order source, URL, user,
                // password. Any non-String value throws ClassCastException.
                val source = scope as String
                val url = entry as String
                val user = composerArg as String
                val pass = changedArg as String
                // The outcome is not handled in this branch. It is passed to the callback built
                // around the controller.
                model.login(source, url, user, pass, null, null, MainActivityControllerCallback(controller, 0))
                Unit
            }
            else -> {
                // Forwards the login and then resets the state flag.
                val onLogin = first as Function4<String, String, String, String, Any?>
                // The state flag is cast with an unchecked generic. A non-Boolean value inside it
                // would fail only where it is later read.
                val resetOnComplete = second as MutableState<Boolean>
                val source = scope as String
                val url = entry as String
                val user = composerArg as String
                val pass = changedArg as String
                // The flag is set to false only after onLogin returns. If onLogin throws, the flag
                // keeps its current value.
                onLogin.invoke(source, url, user, pass)
                resetOnComplete.value = false
                Unit
            }
        }
    }
}
