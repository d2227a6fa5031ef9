/*
 * Builds the player destination from the back stack entry's "url" argument. It decides whether the
 * stream is live, reads playback, favorite, category, EPG and recall state from MainViewModel, and
 * derives the lists the player shows. Data flows one way into a single PlayerScreen call, whose
 * callbacks send user actions back to the model and the NavHostController. Values remembered on
 * url are captured once per URL, so later model changes to title, image or start position reach
 * them only after the URL changes. Channel lists are filled only for live streams and are empty
 * otherwise.
 */
package app.zaldebex.player

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.LIVE_RECENT_GROUP_DEFAULT
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.player.LiveTimelineEntry
import app.zaldebex.player.ui.player.PlayerScreen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * A URL counts as live if it contains "/live/", or contains ".m3u8" without "/movie/", "/series/"
 * or "/timeshift/", all matched case-insensitively. For example ".../series/5.m3u8" is not live,
 * while ".../hls/5.m3u8" is.
 */
internal fun isLiveStreamUrl(url: String) = url.contains("/live/", true) || (url.contains(
    ".m3u8",
    true
) && !url.contains("/movie/", true) && !url.contains("/series/", true) && !url.contains(
    "/timeshift/",
    true
))

internal class PlayerScreenContent(
    private val model: MainViewModel,
    private val context: Context,
    private val controller: NavHostController,
    private val watchHistoryState: State<List<WatchHistoryItem>>,
    private val adultContentState: MutableState<Boolean>,
    private val primaryTextState: State<String>,
    private val secondaryTextState: State<String>,
    private val tertiaryTextState: State<String>
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // A missing argument yields an empty URL, which is not live.
        val url = backStackEntry.arguments?.getString("url").orEmpty()
        val isLiveStream = isLiveStreamUrl(url)
        // A positive start position set on the model wins. Otherwise playback resumes from the
        // first history entry with the same URL, or from 0 when there is none.
        val initialPositionMs = remember(url) {
            model.playbackStartPositionMs.takeIf { it > 0L } ?: watchHistoryState.value
                .firstOrNull { it.url == url }?.positionMs ?: 0L
        }
        val playbackTitle = remember(url) { model.playbackTitle }
        val playbackImageUrl = remember(url) { model.playbackImageUrl }
        val hiddenCategories by model.hiddenCategories.collectAsState()
        val favorites by model.favorites.collectAsState()
        // The set makes the per-channel favorite flags and the toggle callback cheap membership
        // checks, and it is rebuilt only when favorites changes.
        val favoriteStreamIds = remember(favorites) { favorites.mapTo(LinkedHashSet()) { it.streamId } }
        val liveOverlayTextScale by model.liveOverlayTextScale.collectAsState()
        // The settings object is built on the application context and kept across recompositions
        // while the context stays the same.
        val appSettings = remember(context) { AppSettings(context.applicationContext) }
        val liveRecentEnabled by appSettings.liveRecentGroupEnabled.collectAsState(initial = LIVE_RECENT_GROUP_DEFAULT)

        // Synthetic groups come first: "-1" only when there are favorites, then "-2" only when the
        // recent group setting is on. After them come model categories that are not hidden, also
        // dropping those isParentalCategory flags whenever adultContentState is true.
        val visibleLiveCategories = remember(
            model.categories,
            hiddenCategories,
            favorites,
            adultContentState.value,
            liveRecentEnabled
        ) {
            buildList {
                if (favorites.isNotEmpty()) add(Category("-1", "⭐ FAVORIS", 0))
                if (liveRecentEnabled) add(Category("-2", "🕒 RÉCENTS", 0))
                addAll(model.categories.filter { category ->
                    hiddenCategories.none { it.categoryId == category.categoryId } &&
                        (!adultContentState.value || !isParentalCategory(category.categoryName))
                })
            }
        }

        val primaryText = primaryTextState.value
        val secondaryText = secondaryTextState.value
        val tertiaryText = tertiaryTextState.value
        val currentPlaybackTitle = model.playbackTitle
        // Recall titles appear only when the recall history belongs to the current playlist.
        val recallTitles = if (model.recallPlaylistId == model.currentPlaylistId.value) model.recallHistory.map {
            it.title
        } else emptyList()
        val channelNames = if (isLiveStream) model.streams.map { it.name } else emptyList()
        val timelineEntries = if (isLiveStream) {
            val nowSeconds = System.currentTimeMillis() / 1000L
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            // Programmes whose start or stop timestamp does not parse, or whose stop is not after
            // its start, are dropped. Duplicate start times keep the first entry, and the rest are
            // sorted by start.
            val programs = model.epgPrograms
                .mapNotNull { program ->
                    val start = program.startTimestamp?.toLongOrNull() ?: return@mapNotNull null
                    val stop = program.stopTimestamp?.toLongOrNull() ?: return@mapNotNull null
                    if (stop > start) Triple(program, start, stop) else null
                }
                .distinctBy { it.second }
                .sortedBy { it.second }
            // If no programme covers the current second, the timeline is empty rather than showing
            // neighbouring programmes.
            val currentIndex = programs.indexOfFirst { (_, start, stop) -> nowSeconds >= start && nowSeconds < stop }
            if (currentIndex < 0) {
                emptyList()
            } else {
                // The previous programme, the current one and the next two.
                programs.subList(
                    (currentIndex - 1).coerceAtLeast(0),
                    (currentIndex + 3).coerceAtMost(programs.size)
                ).map { (program, start, stop) ->
                    // -1 = already over, 0 = on air, 1 = upcoming
                    val status = when {
                        stop <= nowSeconds -> -1
                        start > nowSeconds -> 1
                        else -> 0
                    }
                    val title = MainViewModel.decodeEpgText(program.title).ifBlank { "Programme" }
                    val startLabel = timeFormat.format(Date(start * 1000L))
                    // Progress is computed only for the programme on air. For example, start 1000,
                    // stop 2800 and now 1900 gives 900 / 1800 = 0.5.
                    val progress = if (status == 0) {
                        ((nowSeconds - start).toFloat() / (stop - start)).coerceIn(0f, 1f)
                    } else {
                        0f
                    }
                    // The last argument is the length in half-hour units, so a 5400-second
                    // programme gives 3.0.
                    LiveTimelineEntry(title, startLabel, status, progress, (stop - start) / 1800f)
                }
            }
        } else emptyList()
        // Each entry is the decoded current title from currentEpgMap, or null when it is missing
        // or blank. The list is index-aligned with channelNames and channelFavorites.
        val channelCurrentPrograms = if (isLiveStream) model.streams.map { stream ->
            MainViewModel.decodeEpgText(model.currentEpgMap[stream.streamId]?.title).takeIf { title ->
                title.isNotBlank()
            }
        } else emptyList()
        val channelFavorites =
            if (isLiveStream) model.streams.map { favoriteStreamIds.contains(it.streamId) } else emptyList()
        val channelCategories = if (isLiveStream) visibleLiveCategories else emptyList()
        val selectedCategoryId = model.selectedLiveCategoryId
        val channelListLoading = isLiveStream && model.isLoading
        // The playing channel is found by rebuilding each stream's live URL and comparing it with
        // the navigated URL, giving -1 when nothing matches or the stream is not live.
        val playingChannelIndex = if (isLiveStream) model.streams.indexOfFirst { stream ->
            model.liveUrlFor(
                stream.streamId,
                stream.directSource
            ) == url
        } else -1
        val playingChannelIsFavorite =
            isLiveStream && model.playingLiveStreamId?.let { favoriteStreamIds.contains(it) } == true

        // Arguments are positional, so their order must match PlayerScreen's parameter list. Each
        // callback is remembered on what it captures, which keeps the lambdas stable across
        // recompositions; the favorite toggle is rebuilt when favoriteStreamIds changes so it
        // reads the current set.
        PlayerScreen(
            url,
            isLiveStream,
            primaryText,
            secondaryText,
            tertiaryText,
            initialPositionMs,
            currentPlaybackTitle,
            remember(model, url, playbackTitle, playbackImageUrl) {
                { positionMs, durationMs ->
                    model.persistWatchProgress(url, playbackTitle, playbackImageUrl, positionMs, durationMs)
                }
            },
            remember(model, controller, url) {
                {
                    // The callback returns true only when the model supplies a next-episode route
                    // and navigation to it ran with launchSingleTop; otherwise it returns false.
                    val navigated = model.navigateToNextEpisodeIfAvailable(url)
                    if (navigated != null) {
                        controller.navigate(navigated) { launchSingleTop = true }
                        true
                    } else {
                        false
                    }
                }
            },
            remember(model) { { stream -> model.onLiveStreamTapped(stream) } },
            remember(model) { { categoryId -> model.selectLiveCategory(categoryId) } },
            recallTitles,
            remember(model) { { index -> model.playRecallAt(index) } },
            channelNames,
            channelCurrentPrograms,
            channelFavorites,
            channelCategories,
            selectedCategoryId,
            channelListLoading,
            liveOverlayTextScale,
            playingChannelIndex,
            playingChannelIsFavorite,
            null,
            remember(model) { { scale -> model.setLiveOverlayTextScale(scale) } },
            remember(model) { { index -> model.playLiveStreamAt(index) } },
            remember(model, favoriteStreamIds, context) {
                { stream ->
                    model.toggleFavorite(stream, favoriteStreamIds.contains(stream.streamId), context)
                }
            },
            remember(controller) { { controller.popBackStack() } },
            remember(model) { { streamId -> model.loadEpg(streamId) } },
            timelineEntries,
            remember(model) { { model.recallPrevious() } },
            remember(model) { { model.recallNext() } }
        )
    }
}
