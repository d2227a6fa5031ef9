/*
 * Defines the film tab: a sort-key table, a sorting function, the VodScreen composable and a
 * poster card. VodScreen sorts the incoming movies by the saved sort key, but shows the caller's
 * searchResults instead whenever the search text is not blank. It preloads the posters of whatever
 * list is shown and lays it out as a poster grid. Focusing a card records it so its plot can be
 * shown above the grid, and also reports it to onMovieFocused. A click goes through
 * VodScreenMovieAction together with the shared isOpening state. The category selection, search
 * text and sort key are kept with rememberSaveable, while the focused film and isOpening are kept
 * only with remember.
 */
package app.zaldebex.player.ui.vod

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.PosterPreloader
import app.zaldebex.player.ui.series.SeriesItem

/** Sort keys of the film grid with their button labels, in the order the sort button cycles them. */
internal val VOD_SORT_OPTIONS = listOf("recent" to "Récent", "title" to "A–Z", "rating" to "Note")

/** "recent" puts the newest added first, "title" sorts by name, "rating" puts the best rated first. */
internal fun vodSorted(movies: List<Movie>, sortOption: String): List<Movie> = when (sortOption) {
    "title" -> movies.sortedBy { it.name }
    "rating" -> movies.sortedByDescending { it.rating.toDoubleOrNull() }
    else -> movies.sortedByDescending { it.added.toLongOrNull() }
}

/**
 * Films: category chips (RÉCENTS selected on entry), catalogue search, sort and the poster grid.
 * The parameters follow SeriesScreen; the sidebar slots are the tab rail's state and actions.
 */
@Composable
fun VodScreen(
    movies: List<Movie>,
    categories: List<Category>,
    onCategorySelected: (String) -> Unit,
    sidebarOpen: Boolean = false,
    movieCount: Int? = null,
    onDismissSidebar: () -> Unit = {},
    firstItemFocusRequester: FocusRequester? = null,
    onOpenSidebar: () -> Unit = {},
    onExitToTabs: () -> Unit = {},
    movieProgress: (Int) -> Float? = { null },
    moviePlot: (Int) -> String? = { null },
    onMovieFocused: (Movie) -> Unit = {},
    searchResults: List<Movie>? = null,
    onSearch: (String) -> Unit = {},
    onMovieClick: (Movie) -> Unit
) {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    val selectedCategoryId = rememberSaveable { mutableStateOf<String?>(null) }
    val searchQuery = rememberSaveable { mutableStateOf("") }
    val sortOption: MutableState<Any?> = rememberSaveable { mutableStateOf<Any?>("recent") }
    // Keyed on the sortOption state object, so the same action instance is reused across
    // recompositions; the sort button at the header calls it.
    val cycleSort = remember(sortOption) { VodScreenResetAction(sortOption, 0) }
    // Set by the first open, so a second tap before navigation does not open the film twice. The
    // screen leaves composition on navigation, which resets it.
    val isOpening: MutableState<Any?> = remember { mutableStateOf<Any?>(false) }
    var focusedMovie by remember { mutableStateOf<Movie?>(null) }

    // Recomputed only when the movie list or the sort key changes. The cast needs the state to
    // hold a String. With "rating" and ratings "8", "abc" and "7.5", the order is 8, 7.5, then
    // "abc": unparseable values become null, and sortedByDescending puts nulls last.
    val sortedMovies = remember(movies, sortOption.value) { vodSorted(movies, sortOption.value as String) }

    // Restarts on every change of the text, including the empty text on first composition, so
    // onSearch also receives "" when the field is cleared.
    LaunchedEffect(searchQuery.value) {
        onSearch(searchQuery.value)
    }

    // Blank text such as "  " still shows the sorted catalogue. Search results are shown in the
    // order they arrive, not re-sorted. While they are still null, the list is empty and the
    // "Aucun film trouvé" message appears.
    val displayedMovies = if (searchQuery.value.isNotBlank()) searchResults ?: emptyList() else sortedMovies

    // Keyed on the category as well as the list, so switching category preloads again. Films
    // without a poster URL are skipped.
    LaunchedEffect(selectedCategoryId.value, displayedMovies) {
        PosterPreloader.preload(context, displayedMovies.mapNotNull { it.posterUrl })
    }

    // Back returns to the tabs only once categories exist and the sidebar is closed; otherwise the
    // event falls through to other handlers.
    BackHandler(enabled = categories.isNotEmpty() && !sidebarOpen) { onExitToTabs() }

    // A selection missing from the list (first entry, another playlist) moves to RÉCENTS.
    LaunchedEffect(categories) {
        // Runs again each time a new categories list arrives. The category id is passed on as a
        // String.
        vodScreenCategorySelection(categories, { onCategorySelected(it as String) }, selectedCategoryId, 0)
    }

    // A square screen counts as portrait, because width must exceed height.
    val isLandscape = configuration.screenWidthDp > configuration.screenHeightDp
    // The sort key must be one of VOD_SORT_OPTIONS' keys, because first throws when nothing
    // matches.
    val sortLabel = VOD_SORT_OPTIONS.first { it.first == sortOption.value }.second
    // Built once as a lambda so the same field can sit in the header row in landscape, or under it
    // in portrait, with a different modifier.
    val searchField = @Composable { modifier: Modifier ->
        OutlinedTextField(
            value = searchQuery.value,
            onValueChange = { searchQuery.value = it },
            modifier = modifier,
            singleLine = true,
            placeholder = { Text("Rechercher") },
            leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) }
        )
    }

    // Focus moving anywhere into this column closes an open sidebar.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .onFocusChanged { if (it.hasFocus && sidebarOpen) onDismissSidebar() }
            .background(MaterialTheme.colorScheme.background)
            .padding(if (isLandscape) 10.dp else 16.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // In portrait the title takes the spare width, which pushes the sort button to the
            // right edge. In landscape that spare width goes to the search field instead.
            Text(
                text = "Films",
                style = if (isLandscape) MaterialTheme.typography.titleLarge else MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold,
                modifier = if (isLandscape) Modifier else Modifier.weight(1f)
            )
            if (isLandscape) searchField(Modifier.weight(1f).heightIn(min = 48.dp))
            OutlinedButton(onClick = { cycleSort() }) {
                Text(sortLabel)
            }
        }
        if (!isLandscape) {
            Spacer(modifier = Modifier.height(8.dp))
            searchField(Modifier.fillMaxWidth())
        }
        Spacer(modifier = Modifier.height(8.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            if (firstItemFocusRequester != null) {
                // The focusable chip variant receives the first-item focus requester. Choosing a
                // chip clears the search, so the grid falls back to the sorted catalogue. A null
                // id updates the selection but is not forwarded to onCategorySelected.
                vodFocusableCategoryChipItems(categories, selectedCategoryId.value, firstItemFocusRequester) { id ->
                    selectedCategoryId.value = id
                    searchQuery.value = ""
                    id?.let(onCategorySelected)
                }
            } else {
                // This variant receives the selection and search states themselves, and forwards
                // only non-null ids.
                vodCategoryChipItems(categories, selectedCategoryId, searchQuery) { id -> id?.let(onCategorySelected) }
            }
        }
        // The plot of the focused film, loaded on focus by onMovieFocused.
        focusedMovie?.let { moviePlot(it.streamId) }?.let { plot ->
            Text(
                text = plot,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(top = 8.dp)
            )
        }
        Spacer(modifier = Modifier.height(12.dp))

        // Covers an empty catalogue, a search with no match, and search results that have not
        // arrived yet.
        if (displayedMovies.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = "Aucun film trouvé")
            }
        } else {
            // Columns are as many as fit at the minimum width, and weight(1f) gives the grid the
            // height left in the column. For example, 328dp of width fits two 132dp columns with
            // their 12dp spacing.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(if (isLandscape) 104.dp else 132.dp),
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Items carry no key, so grid slots follow position in the list.
                items(displayedMovies) { movie ->
                    Column {
                        VodItem(
                            movie = movie,
                            modifier = Modifier.onFocusChanged {
                                // isFocused is true only for the card itself, not for a focused
                                // child.
                                if (it.isFocused) {
                                    focusedMovie = movie
                                    onMovieFocused(movie)
                                }
                            },
                            onClick = VodScreenMovieAction(onMovieClick, movie, isOpening, 0)
                        )
                        // A progress bar is drawn only for films that movieProgress returns a
                        // value for.
                        movieProgress(movie.streamId)?.let { progress ->
                            LinearProgressIndicator(
                                progress = { progress },
                                modifier = Modifier.fillMaxWidth().padding(top = 4.dp)
                            )
                        }
                    }
                }
            }
        }
    }
}

/** Poster card of a film: the series card with the film's poster, name, rating and added date. */
@Composable
fun VodItem(
    movie: Movie,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    // The film's fields are mapped onto a Series, with null in the sixth position, so the series
    // card draws films unchanged.
    SeriesItem(
        series = Series(movie.streamId, movie.name, movie.streamIcon, movie.rating, movie.added, null, movie.categoryId),
        modifier = modifier,
        onClick = onClick
    )
}
