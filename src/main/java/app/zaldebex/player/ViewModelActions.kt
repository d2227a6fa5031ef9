/*
 * Dispatches a fixed integer code to one MainViewModel operation, casting its single untyped
 * argument to the type that branch expects and returning a value or Unit. Live-channel branches
 * find the current channel in model.streams by comparing URLs built with liveUrlFor, call
 * prepareLivePlayback, then return the new URL. Other branches read watchHistory for resume labels
 * and progress, start fetches, or launch coroutines in viewModelScope that write search results or
 * movie plots back into the model.
 */
package app.zaldebex.player

import androidx.lifecycle.viewModelScope
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.ui.MainViewModel
import kotlinx.coroutines.launch

// Shared callback for MainViewModel actions; classId selects the action.
class ViewModelActions(private val model: MainViewModel, private val classId: Int) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? {
        when (classId) {
            0 -> model.toggleFavorite(p0 as LiveStream)
            // Wraps to the start of the list: with 5 streams, a match at index 4 moves to index 0.
            // Returns null when the given URL matches no loaded stream.
            1 -> { val orig = p0 as String; val id = model.streams.indexOfFirst { val url = model.liveUrlFor(it.streamId, it.directSource); url == orig }; if (id != -1) { val next = model.streams[(id + 1) % model.streams.size]; model.prepareLivePlayback(next); return model.liveUrlFor(next.streamId, next.directSource) }; return null }
            // Wraps backwards: a match at index 0 moves to the last index.
            2 -> { val orig = p0 as String; val id = model.streams.indexOfFirst { val url = model.liveUrlFor(it.streamId, it.directSource); url == orig }; if (id != -1) { val prev = model.streams[if (id - 1 < 0) model.streams.size - 1 else id - 1]; model.prepareLivePlayback(prev); return model.liveUrlFor(prev.streamId, prev.directSource) }; return null }
            // Uses recall history only when it was recorded for the current playlist. An
            // out-of-range index or a blank URL gives null. If the recalled channel is missing
            // from the loaded streams, its category is fetched.
            3 -> { val idx = p0 as Int; if (model.recallPlaylistId == model.currentPlaylistId.value) { val recall = model.recallHistory.getOrNull(idx); val url = recall?.let { model.liveUrlFor(it.streamId, it.directSource) }.takeIf { !it.isNullOrBlank() }; if (recall != null && url != null) { model.prepareLivePlayback(recall.streamId, recall.title, recall.imageUrl, recall.directSource, recall.categoryId); if (model.streams.none { it.streamId == recall.streamId } && recall.categoryId != null) model.fetchStreams(recall.categoryId!!); return url } }; return null }
            4 -> { val s = model.streams.getOrNull(p0 as Int) ?: return null; model.prepareLivePlayback(s); return model.liveUrlFor(s.streamId, s.directSource) }
            5 -> { val c = p0 as Category; model.recordLiveCategoryUsage(c.categoryId); model.fetchStreams(c.categoryId) }
            6 -> { val url = p0 as String; return model.streams.indexOfFirst { val u = model.liveUrlFor(it.streamId, it.directSource); u == url } }
            7 -> model.selectCatchupStream(p0 as LiveStream)
            8 -> model.selectedCatchupDay = p0 as Int
            9 -> model.fetchSeries(p0 as String)
            10 -> {
                // Keeps only history entries for this series that have both season and episode
                // numbers.
                val sId = p0 as Int; val eps = model.watchHistory.value.filter { val s = it.seriesId; s != null && s.toInt() == sId && it.seasonNumber != null && it.episodeNumber != null }
                // Uses the most recently updated entry, so season 1 episode 3 formats as "S01E03".
                // Returns null when there is no such entry.
                return eps.maxByOrNull { it.updatedAt }?.let { String.format("S%02dE%02d", it.seasonNumber ?: 0, it.episodeNumber ?: 0) }
            }
            // Queries shorter than two characters clear the results instead of searching
            24 -> { val q = p0 as String; model.searchQuery = q; model.searchJob?.cancel(); if (q.length < 2) { model.searchResultsChannels = emptyList(); model.searchResultsMovies = emptyList(); model.searchResultsSeries = emptyList(); model.setSearchIndexing(false) } else model.searchJob = model.viewModelScope.launch { model.runSearch(q) } }
            25 -> { val s = p0 as LiveStream; model.selectedChannelIcon = s.streamIcon; model.selectedChannelName = s.name; model.fetchEpg(s.streamId, s.epgChannelId) }
            26 -> model.fetchVodStreams(p0 as String)
            27 -> {
                // Takes the id from the last path segment without its extension, so
                // ".../movie/a/b/123.mp4" gives 123. The first matching history entry wins.
                val mId = p0 as Int; val movItem = model.watchHistory.value.firstOrNull { it.url.contains("/movie/", ignoreCase = true) && run { var l = it.url; if (l.contains("/")) l = l.substringAfterLast('/'); if (l.contains(".")) l = l.take(l.lastIndexOf('.')); l.toIntOrNull() == mId } }
                // Fraction watched: 30000 of 120000 ms gives 0.25, clamped to 0..1. Returns null
                // without a positive duration and position.
                return if (movItem != null && movItem.durationMs > 0 && movItem.positionMs > 0) { (movItem.positionMs.toFloat() / movItem.durationMs).coerceIn(0f, 1f) } else null
            }
            // Returns the cached plot or null. The fallback branch below loads a Movie's plot once
            // per streamId, with moviePlotJobs blocking repeat loads. It prefers plot over
            // description and stores nothing if the request fails.
            28 -> return model.moviePlots[p0 as Int]
            else -> { val m = p0 as Movie; val streamId = m.streamId; val launching = model.moviePlotJobs; val canLoad = !model.moviePlots.containsKey(streamId) && streamId !in launching; if (canLoad) { val currentRepo = model.repository ?: return Unit; launching.add(streamId); model.viewModelScope.launch { try { val res = currentRepo.getVodInfo(streamId).info; val plot = res.plot?.takeIf { it.isNotBlank() } ?: res.description?.takeIf { it.isNotBlank() }; if (plot != null) model.moviePlots = model.moviePlots + (streamId to plot) } catch (e: Throwable) { } finally { launching.remove(streamId) } } } }
        }
        // Branches without a result return Unit.
        return Unit
    }
}
