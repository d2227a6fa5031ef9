/*
 * Turns an integer kind into a one-argument callback that takes a clicked item, prepares the
 * shared MainViewModel for it and then navigates. Most kinds cast the argument to one model type
 * and call one or more model methods for playback setup, a detail fetch, a guide fetch or a stream
 * fetch. Only after those calls is navigate invoked. Player routes carry the stream URL as an
 * encoded url query argument. A wrong argument type for the chosen kind throws ClassCastException.
 */
package app.zaldebex.player

import android.net.Uri
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.main.DirectChannel

/**
 * Actions that prepare a channel, film, series, episode or history entry and open its screen.
 */
class OpenItemActions(private val model: MainViewModel, private val controller: NavHostController, private val kind: Int) : Function1<Any?, Any?> {
  override fun invoke(`p`: Any?): Any? {
    when (kind) {
      0 -> {
                    val ls = `p` as LiveStream
                    model.prepareLivePlayback(ls)
                    // Uri.encode percent-encodes ':', '/', '?', '&' and '=', so the whole stream
                    // URL stays one value of the url argument instead of breaking the route's
                    // query.
                    controller.navigate("player?url=" + Uri.encode(model.liveUrlFor(ls.streamId, ls.directSource)))
                }
      1 -> {
                    val ch = `p` as DirectChannel
                    // The first argument is the resume position in milliseconds, since kind 19
                    // passes positionMs there. Here 0L starts a direct channel from the beginning,
                    // and its stream URL is used as is instead of going through liveUrlFor.
                    model.preparePlayback(0L, ch.title, ch.imageUrl)
                    controller.navigate("player?url=" + Uri.encode(ch.streamUrl))
                }
      2 -> {
                    val ls = `p` as LiveStream
                    // Kinds 2 and 8 run the same sequence: the channel's group is loaded, playback
                    // is prepared, and the guide for streamId and epgChannelId is requested before
                    // the player opens.
                    model.loadLiveGroupOf(ls)
                    model.prepareLivePlayback(ls)
                    model.fetchEpg(ls.streamId, ls.epgChannelId)
                    controller.navigate("player?url=" + Uri.encode(model.liveUrlFor(ls.streamId, ls.directSource)))
                }
      3 -> {
                    val movie = `p` as Movie
                    model.fetchMovieDetail(movie)
                    controller.navigate("movie_detail")
                }
      4 -> {
                    val f = `p` as FavoriteChannel
                    // A favourite carries no direct source, so null is passed both here and to
                    // liveUrlFor, and the model's currently selected live category goes along with
                    // it.
                    model.prepareLivePlayback(f.streamId, f.name, f.icon, null, model.selectedLiveCategoryId)
                    controller.navigate("player?url=" + Uri.encode(model.liveUrlFor(f.streamId, null)))
                }
      5 -> {
                    val episode = `p` as Episode
                    // A null title falls back to "Épisode", and a missing info block gives a null
                    // image.
                    model.preparePlayback(
                        0L,
                        episode.title ?: "Épisode",
                        episode.info?.movieImage,
                    )
                    // The series, season and episode are recorded on the model after
                    // preparePlayback, and playbackSeriesId is null when no series is selected.
                    model.playbackSeriesId = model.selectedSeries?.seriesId
                    model.playbackSeasonNumber = episode.season
                    model.playbackEpisodeNumber = episode.episodeNum
                    val episodeUrl = "${model.host}/series/${model.username}/${model.password}/${episode.id}.${episode.containerExtension ?: "mp4"}"
                    controller.navigate("player?url=" + Uri.encode(episodeUrl))
                }
      6 -> {
                    val s = `p` as Series
                    model.fetchSeriesDetail(s)
                    controller.navigate("series_detail")
                }
      7 -> {
                    val s = `p` as Series
                    model.fetchSeriesDetail(s)
                    controller.navigate("series_detail")
                }
      8 -> {
                    val ls = `p` as LiveStream
                    model.loadLiveGroupOf(ls)
                    model.prepareLivePlayback(ls)
                    model.fetchEpg(ls.streamId, ls.epgChannelId)
                    controller.navigate("player?url=" + Uri.encode(model.liveUrlFor(ls.streamId, ls.directSource)))
                }
      9 -> {
                    val movie = `p` as Movie
                    model.fetchMovieDetail(movie)
                    controller.navigate("movie_detail")
                }
      10 -> {
                val series = `p` as Series
                model.fetchSeriesDetail(series)
                controller.navigate("series_detail")
            }
      11 -> {
                    val channel = `p` as LiveStream
                    model.setSelectedChannelIcon(channel.streamIcon)
                    model.setSelectedChannelName(channel.name)
                    model.fetchEpg(channel.streamId, channel.epgChannelId)
                    controller.navigate("epg")
                }
      12 -> {
                    val channel = `p` as LiveStream
                    // A null tvArchive counts as 0, so a channel without archive does nothing and
                    // the current screen stays; kind 16 applies the same check.
                    if ((channel.tvArchive ?: 0) > 0) {
                        model.setSelectedChannelIcon(channel.streamIcon)
                        model.setSelectedChannelName(channel.name)
                        model.fetchEpg(channel.streamId, channel.epgChannelId)
                        controller.navigate("epg")
                    }
                }
      13 -> {
                    val movie = `p` as Movie
                    model.fetchMovieDetail(movie)
                    controller.navigate("movie_detail")
                }
      14 -> {
                    val ls = `p` as LiveStream
                    model.prepareLivePlayback(ls)
                    controller.navigate("player?url=" + Uri.encode(model.liveUrlFor(ls.streamId, ls.directSource)))
                }
      15 -> {
                    `p` as LiveStream
                    model.openCatchupGuide()
                    controller.navigate("epg")
                }
      16 -> {
                    val channel = `p` as LiveStream
                    if ((channel.tvArchive ?: 0) > 0) {
                        model.setSelectedChannelIcon(channel.streamIcon)
                        model.setSelectedChannelName(channel.name)
                        model.fetchEpg(channel.streamId, channel.epgChannelId)
                        controller.navigate("epg")
                    }
                }
      17 -> {
                    val movie = `p` as Movie
                    model.fetchMovieDetail(movie)
                    controller.navigate("movie_detail")
                }
      18 -> {
                    val catchupCat = `p` as String
                    // Here the argument is a category id string. Its use is recorded before its
                    // streams are fetched and the categories screen opens.
                    model.recordLiveCategoryUsage(catchupCat)
                    model.fetchStreams(catchupCat)
                    controller.navigate("categories")
                }
      19 -> {
                    // Reprise — un clic sur une carte relance aussitôt la lecture
                    val item = `p` as WatchHistoryItem
                    model.preparePlayback(
                        item.positionMs,
                        item.title,
                        item.imageUrl,
                    )
                    controller.navigate("player?url=" + Uri.encode(item.url))
                }
      else -> {
                val ls = `p` as LiveStream
                val cat = ls.categoryId
                // With a null categoryId no streams are fetched, but playback is still prepared
                // and the player opened as in kind 0.
                if (cat != null) {
                    model.fetchStreams(cat)
                }
                model.prepareLivePlayback(ls)
                controller.navigate("player?url=" + Uri.encode(model.liveUrlFor(ls.streamId, ls.directSource)))
            }
    }
    return Unit
  }
}
