/*
 * Holds the arguments for one navigation destination and, when invoked, composes the VOD, series
 * or playlist screen chosen by classId. The two constructors put different types into the same
 * untyped fields, and each route casts them back, so the field contents must match the branch that
 * classId selects. The VOD and series routes reload their categories whenever the matching catalog
 * count changes. They then drop hidden and, while the filter is on, parental categories, and
 * prepend two pseudo-categories. The playlist route reads the playlist list and active id, and
 * passes add, edit, delete, select and back handlers to the playlist screen.
 */
package app.zaldebex.player

import android.content.Context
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
import app.zaldebex.player.data.local.HiddenCategory
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.MainViewModelTask
import app.zaldebex.player.ui.playlist.PlaylistScreen
import app.zaldebex.player.ui.series.SeriesScreen
import app.zaldebex.player.ui.vod.VodScreen
import app.zaldebex.player.utils.ActivationManager

/**
 * Navigation destination content: [classId] 0 shows the VOD screen, 1 the series screen
 * and any other value the playlist screen.
 */
class FilmsSeriesPlaylistsContent {
    /**
     * Fixed at 2 by the first constructor and passed through by the second, so branches 0 and 1
     * are reachable only through the second.
     */
    val classId: Int
    val navController: NavHostController
    val viewModel: MainViewModel
    /**
     * A MutableState<Boolean> parental filter flag for branches 0 and 1, and a Context for branch
     * 2; the focus requester field below follows the same split with an ActivationManager.
     */
    val parentalFilterOrContext: Any?
    val focusRequesterOrManager: Any?
    /** The sidebar-open MutableState<Boolean> for branches 0 and 1, the playlists for branch 2. */
    val sidebarOrPlaylists: State<*>

    /**
     * Builds the playlist branch, so PlaylistsRoute finds a Context and a State<List<Playlist>> in
     * the untyped fields.
     */
    constructor(
        navController: NavHostController,
        viewModel: MainViewModel,
        context: Context,
        activationManager: ActivationManager,
        playlists: State<List<Playlist>>
    ) {
        classId = 2
        this.navController = navController
        this.viewModel = viewModel
        parentalFilterOrContext = context
        focusRequesterOrManager = activationManager
        sidebarOrPlaylists = playlists
    }

    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        // Neither the scope nor the back-stack entry is read, so the screen depends only on the
        // constructor arguments.
        when (classId) {
            0 -> FilmsRoute()
            1 -> SeriesRoute()
            else -> PlaylistsRoute()
        }
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun FilmsRoute() {
        // These casts hold only when the second constructor filled the fields; an object built by
        // the first constructor never reaches this branch because its classId is 2.
        val focusRequester = focusRequesterOrManager as FocusRequester
        val parentalFilter = parentalFilterOrContext as MutableState<Boolean>
        val sidebarOpen = sidebarOrPlaylists as MutableState<Boolean>
        // Keyed on the VOD count, the effect restarts whenever that count changes. Any exception
        // from the task, or a result that is not a List, becomes an empty list, so the screen then
        // shows only the two pseudo-categories.
        LaunchedEffect(viewModel.catalogCounts["vod"]) {
            viewModel.vodCategories =
                runCatching { MainViewModelTask(3, viewModel).run() as List<Category> }.getOrDefault(emptyList())
        }
        val hiddenCategories by viewModel.hiddenCategories.collectAsState()
        // Recomputed only when the source categories, the hidden list or the filter flag changes,
        // so recompositions caused by stream or sidebar updates reuse the same list.
        val categoryList = remember(viewModel.vodCategories, hiddenCategories, parentalFilter.value) {
            withPseudoCategories(viewModel.vodCategories, hiddenCategories, parentalFilter.value)
        }
        VodScreen(
            // Reading the state-backed list subscribes this composition, so a new stream list
            // recomposes the screen.
            movies = viewModel.vodStreams,
            categories = categoryList,
            onCategorySelected = { ViewModelActions(viewModel, 26).invoke(it) },
            sidebarOpen = sidebarOpen.value,
            movieCount = viewModel.catalogCounts["vod"],
            // The three sidebar handlers differ only in the selector passed to
            // FixedStateSetters: 4, 5 and 6 here, 1, 2 and 3 in the series branch.
            onDismissSidebar = FixedStateSetters(sidebarOpen, 4),
            firstItemFocusRequester = focusRequester,
            onOpenSidebar = FixedStateSetters(sidebarOpen, 5),
            onExitToTabs = FixedStateSetters(sidebarOpen, 6),
            // The item handlers differ only in the ViewModelActions selector.
            movieProgress = { ViewModelActions(viewModel, 27).invoke(it) as Float? },
            moviePlot = { ViewModelActions(viewModel, 28).invoke(it) as String? },
            onMovieFocused = { ViewModelActions(viewModel, 29).invoke(it) },
            searchResults = viewModel.vodCatalogueSearch,
            onSearch = viewModel::searchVodCatalogue,
            onMovieClick = { movie: Movie -> OpenItemActions(viewModel, navController, 13).invoke(movie) }
        )
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    private fun SeriesRoute() {
        // Same casts and preconditions as the VOD route.
        val focusRequester = focusRequesterOrManager as FocusRequester
        val parentalFilter = parentalFilterOrContext as MutableState<Boolean>
        val sidebarOpen = sidebarOrPlaylists as MutableState<Boolean>
        // Same reload rule as the VOD route, keyed on the series count and storing into
        // seriesCategories.
        LaunchedEffect(viewModel.catalogCounts["series"]) {
            viewModel.seriesCategories =
                runCatching { MainViewModelTask(2, viewModel).run() as List<Category> }.getOrDefault(emptyList())
        }
        val hiddenCategories by viewModel.hiddenCategories.collectAsState()
        // Cached on the same three keys as the VOD list.
        val categoryList = remember(viewModel.seriesCategories, hiddenCategories, parentalFilter.value) {
            withPseudoCategories(viewModel.seriesCategories, hiddenCategories, parentalFilter.value)
        }
        SeriesScreen(
            series = viewModel.seriesList,
            categories = categoryList,
            onCategorySelected = { ViewModelActions(viewModel, 9).invoke(it) },
            sidebarOpen = sidebarOpen.value,
            seriesCount = viewModel.catalogCounts["series"],
            onDismissSidebar = FixedStateSetters(sidebarOpen, 1),
            firstItemFocusRequester = focusRequester,
            onOpenSidebar = FixedStateSetters(sidebarOpen, 2),
            onExitToTabs = FixedStateSetters(sidebarOpen, 3),
            lastWatchedLabel = { ViewModelActions(viewModel, 10).invoke(it) as String? },
            searchResults = viewModel.seriesCatalogueSearch,
            onSearch = viewModel::searchSeriesCatalogue,
            onSeriesClick = { series: Series -> OpenItemActions(viewModel, navController, 6).invoke(series) }
        )
    }

    @Composable
    private fun PlaylistsRoute() {
        // Valid only for the first constructor; a second-constructor object with classId 2 would
        // hold a MutableState here and the cast would throw.
        val context = parentalFilterOrContext as Context
        @Suppress("UNCHECKED_CAST")
        val playlists = sidebarOrPlaylists.value as List<Playlist>
        // Collecting the active id recomposes the screen when another playlist becomes active.
        val activePlaylistId by viewModel.activePlaylistId.collectAsState()
        // Opens the playlists again, with Home kept beneath.
        val navigationHandler = remember(navController) { NavigationActions(navController, 8) }
        // With no active playlist, selectedId falls back to -1. Refresh is disabled and onNavigate
        // does nothing.
        PlaylistScreen(
            list = playlists,
            selectedId = activePlaylistId ?: -1,
            selectedIndex = activePlaylistId,
            onAdd = addPlaylistAction(viewModel),
            onEdit = { playlist, name, url, user, pass ->
                EditPlaylistAction(viewModel, context).invoke(playlist, name, url, user, pass)
            },
            onDelete = { MainActivityHandlers(viewModel, 1, navigationHandler).invoke(it) },
            onSelect = { p, _ ->
                // The result goes to ScreenCallbacks kind 5: Home on success, a toast
                // otherwise.
                viewModel.login(p.name, p.host, p.user, p.pass, p.liveStreamProxyBaseUrl, p.managedPlaylistId) { ok ->
                    ScreenCallbacks({ _: Boolean -> }, navController, context, 5).invoke(ok)
                }
            },
            // Disables the active playlist: clears the session, then toasts and reopens the list.
            onBack = { PlaybackAndDialogActions(viewModel, navigationHandler, context, 2).invoke() },
            onRefresh = null,
            onNavigate = {}
        )
    }

    /**
     * Builds the VOD or series branch; classId is stored unchecked, so the caller picks 0 or 1.
     */
    constructor(
        viewModel: MainViewModel,
        sidebarOpen: MutableState<Boolean>,
        focusRequester: FocusRequester,
        navController: NavHostController,
        parentalFilter: MutableState<Boolean>,
        classId: Int
    ) {
        this.classId = classId
        this.viewModel = viewModel
        sidebarOrPlaylists = sidebarOpen
        focusRequesterOrManager = focusRequester
        this.navController = navController
        parentalFilterOrContext = parentalFilter
    }
}

/**
 * For example, given categories A (id 1), B (id 2, parental) and C (id 3), a hidden list holding
 * id 3 and the filter on, this returns [-1, -2, A]. With the filter off it returns [-1, -2, A, B].
 * An empty input still returns the two pseudo-categories.
 */
private fun withPseudoCategories(
    categories: List<Category>,
    hidden: List<HiddenCategory>,
    parentalFilterEnabled: Boolean
): List<Category> {
    // Hidden categories are skipped; parental ones too while the filter is on.
    // isParentalCategory is consulted only while the filter is on.
    val visibleCategories = categories.filter { category ->
        hidden.none { it.categoryId == category.categoryId } &&
            (!parentalFilterEnabled || !isParentalCategory(category.categoryName))
    }
    // Favorites and recents pseudo-categories come before the visible categories.
    return listOf(Category("-1", "\u2605 FAVORIS", 0), Category("-2", "\ud83d\udd52 R\u00c9CENTS", 0)) + visibleCategories
}
