/*
 * Renders the series catalogue and a series detail page from data the caller passes in, and
 * reports user actions back through callbacks without loading anything itself. SeriesScreen keeps
 * the chosen category, sort option and search query in saveable state. It sorts the given list, or
 * shows the caller's search results while a query is typed, in an adaptive grid of SeriesItem
 * posters. SeriesDetailScreen narrows the watch history to one series and playlist and uses the
 * newest entry to pick the first season and a resume button. It lists the selected season's
 * episodes as EpisodeItem rows with progress bars and watched marks.
 */
package app.zaldebex.player.ui.series

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.data.model.SeriesInfo
import app.zaldebex.player.ui.PosterPreloader
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.focusGlow
import app.zaldebex.player.ui.vod.MediaBadge
import app.zaldebex.player.ui.vod.mediaCleanTitle
import app.zaldebex.player.ui.vod.mediaQualityTag
import app.zaldebex.player.ui.vod.mediaRatingLabel
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

/**
 * The series list is treated as the caller's content for the selected category: a chip click only
 * calls onCategorySelected, and the grid changes once the caller passes a new list. Search works
 * the same way, through onSearch and searchResults.
 */
@Composable
fun SeriesScreen(
    series: List<Series>,
    categories: List<Category>,
    onCategorySelected: (String) -> Unit,
    sidebarOpen: Boolean = false,
    seriesCount: Int? = null,
    onDismissSidebar: () -> Unit = {},
    firstItemFocusRequester: FocusRequester? = null,
    onOpenSidebar: () -> Unit = {},
    onExitToTabs: () -> Unit = {},
    lastWatchedLabel: (Int) -> String? = { null },
    searchResults: List<Series>? = null,
    onSearch: (String) -> Unit = {},
    onSeriesClick: (Series) -> Unit
) {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    val isTablet = configuration.screenWidthDp >= 600
    // Starts with no category chosen, so the effect on categories below selects the first one.
    // rememberSaveable keeps category, sort and query across configuration changes such as
    // rotation.
    var selectedCategoryId by rememberSaveable { mutableStateOf("") }
    // Holds one of "title", "rating" or "recent", cycled by the header buttons; any value other
    // than the first two sorts by recency through the else branch.
    var sortOption by rememberSaveable { mutableStateOf("title") }
    var searchQuery by rememberSaveable { mutableStateOf("") }

    // Recomputed only when the list or the sort option changes. Ratings are parsed as numbers, so
    // a missing or non-numeric rating becomes null and sorts last when descending: "8.1", "abc",
    // "7" order as 8.1, 7, abc.
    val sortedSeries = remember(series, sortOption) {
        when (sortOption) {
            "title" -> series.sortedBy { it.name }
            "rating" -> series.sortedByDescending { it.rating?.toDoubleOrNull() }
            else -> series.sortedByDescending { it.lastModified }
        }
    }

    // Runs on the first composition with the empty query, then once per keystroke, and again when
    // a chip click clears the query, so the caller sees every change.
    LaunchedEffect(searchQuery) {
        onSearch(searchQuery)
    }

    // A non-blank query shows the search results instead of the sorted category content
    val displayedSeries = if (searchQuery.isNotBlank()) searchResults ?: emptyList() else sortedSeries

    // Reruns when the category or the shown list changes. Series with no cover URL are left out of
    // the preload list.
    LaunchedEffect(selectedCategoryId, displayedSeries) {
        PosterPreloader.preload(context, displayedSeries.mapNotNull { it.coverUrl })
    }

    // Back is intercepted only once categories exist and the sidebar is closed. Otherwise it goes to
    // outer handlers.
    BackHandler(enabled = categories.isNotEmpty() && !sidebarOpen) { onExitToTabs() }

    // Select the first category once categories are available
    LaunchedEffect(categories) {
        // A restored or user-picked category is kept while the category list still holds it, and
        // onCategorySelected is not called again for it.
        if (categories.none { it.categoryId == selectedCategoryId }) {
            // Only the first category is chosen automatically; an empty list changes nothing and
            // fires no callback.
            categories.firstOrNull()?.let {
                selectedCategoryId = it.categoryId
                onCategorySelected(it.categoryId)
            }
        }
    }

    // Compares width and height in dp, so a square screen counts as portrait. The result sets the
    // outer padding, the header layout and the minimum grid column width.
    val isLandscape = configuration.screenWidthDp > configuration.screenHeightDp

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(if (isLandscape) 10.dp else 16.dp)
    ) {
        // Landscape fits the whole header into one row to save height; portrait stacks the title
        // row, a prompt and a full-width search field.
        if (isLandscape) {
            // Compact header: title, search field and sort button
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    text = "Séries",
                    style = MaterialTheme.typography.titleLarge
                )
                // Both layouts bind the same searchQuery state, so a typed query survives a
                // rotation between them.
                OutlinedTextField(
                    value = searchQuery,
                    onValueChange = { searchQuery = it },
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 48.dp),
                    singleLine = true,
                    placeholder = { Text("Rechercher") },
                    leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) }
                )
                // Cycles title → rating → recent → title. The label names the current order, not
                // the next one.
                OutlinedButton(
                    onClick = {
                        sortOption = when (sortOption) {
                            "title" -> "rating"
                            "rating" -> "recent"
                            else -> "title"
                        }
                    }
                ) {
                    Text(
                        when (sortOption) {
                            "title" -> "Titre"
                            "rating" -> "Note"
                            else -> "Récent"
                        }
                    )
                }
            }
        } else {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Séries",
                    style = MaterialTheme.typography.headlineMedium,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                // Same cycle and labels as the landscape button; the two must change together when
                // an option is added.
                OutlinedButton(
                    onClick = {
                        sortOption = when (sortOption) {
                            "title" -> "rating"
                            "rating" -> "recent"
                            else -> "title"
                        }
                    }
                ) {
                    Text(
                        when (sortOption) {
                            "title" -> "Titre"
                            "rating" -> "Note"
                            else -> "Récent"
                        }
                    )
                }
            }
            Text(
                text = "Choisissez une série",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.primary
            )
            Spacer(modifier = Modifier.height(8.dp))
            OutlinedTextField(
                value = searchQuery,
                onValueChange = { searchQuery = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                label = { Text("Rechercher") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) }
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        // Category chips
        LazyRow(
            contentPadding = PaddingValues(horizontal = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // A chip click clears the search first, so the grid goes back to category content,
            // then notifies the caller. Clicking the chip that is already selected calls
            // onCategorySelected again.
            items(categories) { category ->
                FilterChip(
                    selected = category.categoryId == selectedCategoryId,
                    onClick = {
                        selectedCategoryId = category.categoryId
                        searchQuery = ""
                        onCategorySelected(category.categoryId)
                    },
                    label = { Text(category.categoryName) }
                )
            }
        }
        Spacer(modifier = Modifier.height(12.dp))

        // Covers an empty category as well as a search whose results are empty or not yet supplied
        // (null).
        if (displayedSeries.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(text = "Aucune série trouvée")
            }
        } else {
            // Adaptive columns fit as many as the width allows, each at least the minimum.
            // Example: 360dp portrait width minus 32dp padding leaves 328dp, and (328 + 12) / (132
            // + 12) gives 2 columns. weight(1f) lets the grid take the height left under the
            // header.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(if (isLandscape) 104.dp else 132.dp),
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(bottom = 16.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(displayedSeries) { item ->
                    SeriesItem(
                        series = item,
                        onClick = { onSeriesClick(item) }
                    )
                }
            }
        }
    }
}

/**
 * One poster card with quality and rating badges, a cleaned title and a genre line. When onClick
 * is null, no focus tracking or click handling is attached.
 */
@Composable
fun SeriesItem(
    series: Series,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null
) {
    // Changed only by onFocusChanged, which is attached only for clickable items. Display-only
    // cards stay unfocused, with a thin border and a plain title.
    var isFocused by remember { mutableStateOf(false) }
    // Keyed on the name and rating, so tag and label parsing rerun only when those values change.
    val qualityTag = remember(series.name) { mediaQualityTag(series.name) }
    val ratingLabel = remember(series.rating) { mediaRatingLabel(series.rating) }

    // Only clickable items track focus; the glow is applied either way
    val interactionModifier = if (onClick != null) {
        // onFocusChanged sits before clickable so it observes the focus state of the focusable
        // target that clickable adds. After clickable it would have no target to watch.
        Modifier
            .onFocusChanged { isFocused = it.isFocused }
            .focusGlow(isFocused)
            .clickable(onClick = onClick)
    } else {
        Modifier.focusGlow(isFocused)
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .then(interactionModifier),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 2:3 poster frame. The clip comes first so the image and background stay inside the
        // rounded corners. Border width and color switch to 2dp and the primary color on focus.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .clip(RoundedCornerShape(12.dp))
                .border(
                    if (isFocused) 2.dp else 1.dp,
                    if (isFocused) MaterialTheme.colorScheme.primary else PanelBorder,
                    RoundedCornerShape(12.dp)
                )
                .background(MaterialTheme.colorScheme.surfaceVariant)
        ) {
            GlideImage(
                imageModel = { series.coverUrl },
                modifier = Modifier.fillMaxSize(),
                imageOptions = ImageOptions(contentScale = ContentScale.Crop)
            )
            // Drawn after the image inside the Box, so the badges overlay the top of the poster.
            // The weighted spacer keeps the rating badge at the right edge even when there is no
            // quality tag.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(5.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                if (qualityTag != null) {
                    MediaBadge(qualityTag, MaterialTheme.colorScheme.primary)
                }
                Spacer(modifier = Modifier.weight(1f))
                if (ratingLabel != null) {
                    MediaBadge("★ $ratingLabel", Color(0xFFFFC229))
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = mediaCleanTitle(series.name),
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (isFocused) FontWeight.Bold else FontWeight.Normal,
            color = if (isFocused) MaterialTheme.colorScheme.primary else Color.White,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        // A missing or blank genre shows a single space, so every card still has a genre line.
        Text(
            text = series.genre?.takeIf { it.isNotBlank() } ?: " ",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Shows a spinner while seriesInfo is null. Once it arrives, the header, season tabs and episode
 * list all read from it and from the filtered history.
 */
@Composable
fun SeriesDetailScreen(
    seriesInfo: SeriesInfo?,
    seriesId: Int?,
    playlistId: Int?,
    watchHistory: List<WatchHistoryItem>,
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
    onEpisodeClick: (Episode) -> Unit
) {
    // Attached only to the first episode row, as the initial focus target once details load.
    val focusRequester = remember { FocusRequester() }
    // History entries of this series; entries without a playlist match any playlist
    val seriesHistory = remember(watchHistory, seriesId, playlistId) {
        // A null seriesId leaves the history empty, so there is no resume button, no progress bar
        // and no watched mark.
        watchHistory.filter {
            seriesId != null && it.seriesId == seriesId &&
                (it.playlistId == null || it.playlistId == playlistId)
        }
    }
    // The entry with the highest updatedAt wins; on a tie, maxByOrNull keeps the first one in list
    // order.
    val lastWatched = remember(seriesHistory) { seriesHistory.maxByOrNull { it.updatedAt } }

    // Runs when details arrive. runCatching absorbs the exception requestFocus throws when no row
    // holds the requester, for example when the selected season has no episodes.
    LaunchedEffect(seriesInfo) {
        if (seriesInfo != null) {
            runCatching { focusRequester.requestFocus() }
        }
    }

    if (seriesInfo == null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
    } else {
        val seasons = seriesInfo.seasons ?: emptyList()
        // Starts on the last-watched season, otherwise the first listed season, otherwise 1.
        // Because the state is keyed on seriesInfo and lastWatched, a history update resets the
        // selection to the last-watched season even after the user picked another tab.
        var selectedSeason by remember(seriesInfo, lastWatched) {
            mutableStateOf(lastWatched?.seasonNumber ?: seasons.firstOrNull()?.seasonNumber ?: 1)
        }
        // Episodes are keyed by the season number as a string, so season 2 reads key "2". A
        // missing key gives an empty list.
        val episodes = seriesInfo.episodes?.get(selectedSeason.toString()) ?: emptyList()
        // Looked up in the last-watched season whatever tab is selected. It stays null when that
        // episode is not in the details, which hides the resume button.
        val resumeEpisode = remember(seriesInfo, lastWatched) {
            lastWatched?.let { item ->
                seriesInfo.episodes
                    ?.get(item.seasonNumber.toString())
                    ?.firstOrNull { it.episodeNum == item.episodeNumber }
            }
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
            ) {
                GlideImage(
                    imageModel = { seriesInfo.info?.cover },
                    modifier = Modifier
                        .size(120.dp, 180.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    imageOptions = ImageOptions(contentScale = ContentScale.Crop)
                )
                Spacer(modifier = Modifier.width(16.dp))
                Column {
                    Text(
                        text = seriesInfo.info?.name ?: "Unknown",
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold,
                        color = Color.White
                    )
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "⭐ " + (seriesInfo.info?.rating ?: "N/A"),
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.primary
                    )
                    Text(
                        text = seriesInfo.info?.genre ?: "",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.secondary
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    OutlinedButton(onClick = onToggleFavorite) {
                        Icon(
                            imageVector = if (isFavorite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                            contentDescription = null
                        )
                    }
                    if (resumeEpisode != null && lastWatched != null) {
                        Spacer(modifier = Modifier.height(8.dp))
                        // Keeps the episode's own season when present and otherwise fills it from
                        // the history entry, so the callback always gets a season.
                        Button(onClick = { onEpisodeClick(resumeEpisode.copy(season = resumeEpisode.season ?: lastWatched.seasonNumber)) }) {
                            // The label uses the history's numbers rather than the episode's
                            // fields, e.g. "S2 E5".
                            Text("S${lastWatched.seasonNumber} E${lastWatched.episodeNumber}")
                        }
                    }
                }
            }
            if (seasons.isNotEmpty()) {
                // When selectedSeason matches no tab, such as the default 1 with seasons starting
                // at 0, the indicator falls back to the first tab. The episodes still come from
                // selectedSeason.
                val selectedIndex = seasons.indexOfFirst { it.seasonNumber == selectedSeason }
                ScrollableTabRow(
                    selectedTabIndex = if (selectedIndex < 0) 0 else selectedIndex,
                    containerColor = MaterialTheme.colorScheme.surface,
                    contentColor = MaterialTheme.colorScheme.primary,
                    edgePadding = 16.dp
                ) {
                    seasons.forEach { season ->
                        Tab(
                            selected = season.seasonNumber == selectedSeason,
                            onClick = { selectedSeason = season.seasonNumber ?: 1 },
                            text = { Text("Season ${season.seasonNumber}") }
                        )
                    }
                }
            }
            // Episode list
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each row takes the first history entry matching the selected season and this
                // episode number.
                itemsIndexed(episodes) { index, episode ->
                    val history = seriesHistory.firstOrNull {
                        it.seasonNumber == selectedSeason && it.episodeNumber == episode.episodeNum
                    }
                    // A row counts as last watched only when its matched entry equals the newest
                    // entry, so at most the rows holding that entry are highlighted.
                    EpisodeItem(
                        episode = episode,
                        isLastWatched = lastWatched != null && history == lastWatched,
                        progress = history?.progress,
                        isWatched = history != null,
                        modifier = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier,
                        onClick = { onEpisodeClick(episode.copy(season = episode.season ?: selectedSeason)) }
                    )
                }
            }
        }
    }
}

/**
 * Draws one clickable episode card. The title is bold and in the primary color for the
 * last-watched episode, a progress bar shows when progress is known, and a check icon shows when
 * any history exists.
 */
@Composable
fun EpisodeItem(
    episode: Episode,
    isLastWatched: Boolean,
    progress: Float?,
    isWatched: Boolean,
    modifier: Modifier,
    onClick: () -> Unit
) {
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onClick() },
        shape = RoundedCornerShape(12.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // A missing number or title prints as empty, so episode 3 with no title reads "3.
                // ".
                Text(
                    text = "${episode.episodeNum ?: ""}. ${episode.title ?: ""}",
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = if (isLastWatched) FontWeight.Bold else FontWeight.Normal,
                    color = if (isLastWatched) MaterialTheme.colorScheme.primary else Color.Unspecified,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                if (progress != null) {
                    Spacer(modifier = Modifier.height(4.dp))
                    // Progress goes in as given, and the indicator reads it as a fraction where 1
                    // means full.
                    LinearProgressIndicator(
                        progress = { progress },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
            // Any history entry sets isWatched, so a partly watched episode shows both the
            // progress bar and the check icon.
            if (isWatched) {
                Icon(
                    imageVector = Icons.Default.CheckCircle,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary
                )
            }
        }
    }
}
