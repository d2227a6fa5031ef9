/*
 * Feeds the main menu screen from the view model and passes its user actions back as navigation
 * and view-model commands. The composable invoke collects the live usage, hidden categories and
 * current playlist flows as state, and starts a content refresh whenever a playlist is set. It
 * keeps only the top channels whose category is neither hidden nor parentally blocked, and gives
 * each channel a usage count. Shelves are shown or emptied by the flag states, and every callback
 * builds a small action object with a numeric code and invokes it at once.
 */
package app.zaldebex.player

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.main.MainMenuScreen
import app.zaldebex.player.ui.main.ShelfItem
import app.zaldebex.player.ui.requestFocusSafely

/**
 * Content of the main menu navigation destination, run by the navigation host with the animation
 * scope and back-stack entry.
 */
class MainMenuContent(
    val model: MainViewModel,
    val controller: NavHostController,
    val requester: FocusRequester,
    val flag: Boolean,
    val selectedState: MutableState<Any?>,
    val parentalState: MutableState<Boolean>,
    val watchHistoryState: State<List<WatchHistoryItem>>,
    val flag1State: State<Boolean>,
    val flag2State: State<Boolean>,
    val flag3State: State<Boolean>,
    val secondRequester: FocusRequester
) {
  @Composable
  operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
    // Each collected flow is read through a State, so a new emission recomposes this content and
    // recomputes the lists derived below.
    val homeLiveUsage by model.liveCategoryUsage.collectAsState()
    val hiddenMenu by model.hiddenCategories.collectAsState()
    val playlistId by model.currentPlaylistId.collectAsState()
    // The home rows and the top channels are loaded when Home shows with a playlist.
    LaunchedEffect(playlistId) {
      // The effect is keyed on the playlist id, so it runs again each time the id changes, and a
      // null id skips the refresh.
      if (playlistId != null) model.refreshContent()
    }
    val categories = model.categories
    val parental = parentalState.value
    // The set is rebuilt only when the categories, the hidden list or the parental flag change,
    // and a Set gives quick membership checks for the channel filter.
    val visibleIds = remember(categories, hiddenMenu, parental) {
      // IDs of the categories that are neither hidden nor blocked by parental control
      categories
          .filter { category ->
            hiddenMenu.none { it.categoryId == category.categoryId } &&
                !(parental && isParentalCategory(category.categoryName))
          }
          .map { it.categoryId }
          .toSet()
    }
    // A channel whose category is missing from the visible set is dropped. The usage map keys each
    // channel by its stream id as text, and a category with no usage entry counts as 0; for
    // example, stream 42 in a category used 15 times maps "42" to 15L.
    val emissoras = model.topChannels.filter { it.categoryId in visibleIds }
    // A channel counts the views of its live category.
    val usage = emissoras.associate { it.streamId.toString() to (homeLiveUsage[it.categoryId] ?: 0).toLong() }
    val docs = model.topDocumentaries
    val latestMovies = model.latestFhdMovies
    val flag1 = flag1State.value
    val flag2 = flag2State.value
    val flag3 = flag3State.value
    val loading = model.isLoading
    // selectedState must hold a Number here; any numeric type is accepted and narrowed to Int.
    val selected = (selectedState.value as Number).toInt()
    // History is passed only when flag2 is set and trending movies only when flag3 is set;
    // otherwise those shelves get empty lists. Trending items are matched back to their source by
    // title, and a null movie name counts as empty, so the first entry with that title is opened.
    // The refresh indicator and the loading flag read the same value.
    MainMenuScreen(
        channels = emissoras,
        trendingTv = CHANNELS.mapTo(ArrayList()) { ShelfItem(it.title, it.imageUrl) },
        history = if (flag2) watchHistoryState.value else emptyList(),
        trendingMovies = if (flag3) docs.map { ShelfItem(it.name ?: "", it.streamIcon ?: "") } else emptyList(),
        featuredMovies = latestMovies,
        showFeatured = flag1,
        isLoading = loading,
        showShelfTitles = true,
        watchCounts = usage,
        onOpenChannel = { OpenItemActions(model, controller, 20).invoke(it) },
        onOpenSettings = { NavigationActions(controller, 12).invoke() },
        onAddSource = { NavigationActions(controller, 1).invoke() },
        onOpenProviders = { NavigationActions(controller, 2).invoke() },
        onOpenSearch = { NavigationActions(controller, 3).invoke() },
        onRefresh = { ViewModelCommands(model, 1).invoke() },
        isRefreshing = loading,
        onOpenTrendingTv = { item -> CHANNELS.firstOrNull { it.title == item.title }?.let { OpenItemActions(model, controller, 1).invoke(it) } },
        onOpenFavorite = {},
        onPlayFeatured = { movie ->
          // The film plays at once, from the URL the film detail builds: host/movie/user/pass/id.ext.
          model.preparePlayback(0L, movie.name ?: "Film", movie.streamIcon)
          controller.navigate("player?url=" + Uri.encode("${model.host}/movie/${model.username}/${model.password}/${movie.streamId}.${movie.containerExtension ?: "mp4"}"))
        },
        onOpenTrendingMovie = { item -> docs.firstOrNull { (it.name ?: "") == item.title }?.let { OpenItemActions(model, controller, 3).invoke(it) } },
        onOpenHistoryEntry = { OpenItemActions(model, controller, 19).invoke(it) },
        headerFocusRequester = requester,
        // On a TV the top bar hands focus on to the second requester.
        onOpenTutorial = { if (flag) requestFocusSafely(secondRequester) },
        selectedTab = selected,
        onSelectTab = { StateSetters(selectedState, 4).invoke(it) },
        onRemoveHistoryEntry = {},
        trendingSeries = emptyList(),
        onOpenTrendingSeries = {}
    )
  }
}
