/*
 * Bundles eleven click handlers into one no-argument Function0 class. classId picks the branch
 * that invoke runs, and first and second carry the two values that branch casts and uses. The
 * branches install an update, disable a playlist with a toast, start movie playback through
 * navigation, request focus, select a playlist, pass on a seek position, cycle a quality value, go
 * back while toggling playback, pick a track and select a season. Each call to invoke stands
 * alone: any state it changes lives in the passed view model, Compose state holders or player, and
 * every branch returns Unit.
 */
package app.zaldebex.player

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusRequester
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import app.zaldebex.player.ui.requestFocusSafely

import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.MovieInfo
import app.zaldebex.player.data.model.Season
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.LaunchBlocks
import app.zaldebex.player.ui.player.SystemTrack
import app.zaldebex.player.utils.ZaldebexRelease

import kotlinx.coroutines.launch

/**
 * The runtime types of first and second must match what the chosen branch casts them to; a
 * mismatch throws ClassCastException when invoke runs, not at construction.
 */
class ClickActions(
    @JvmField val first: Any?,
    @JvmField val classId: Int,
    @JvmField val second: Any?
) : Function0<Any> {

    /**
     * Fixes classId to 3, storing the list as first and focusRequester as second.
     */
    constructor(list: List<*>, focusRequester: FocusRequester, focusRequester1: FocusRequester) :
        this(list, 3, focusRequester)

    override fun invoke(): Any {
        when (classId) {
            0 -> {
                val model = first as MainViewModel
                val release = second as ZaldebexRelease
                val updateManager = model.updateManager
                // The error is cleared before the launch, so the install coroutine starts with no
                // earlier error set; a null updateManager skips only this step and the install
                // still launches.
                if (updateManager != null) {
                    updateManager.clearUpdateError()
                }
                // viewModelScope ties the install coroutine to the view model, which cancels it
                // when the view model is cleared.
                model.viewModelScope.launch(block = LaunchBlocks().installUpdate(model, release))
                return Unit
            }
            1 -> {
                val onDisable = first as Function0<*>
                val context = second as Context
                // onDisable runs before the toast, which tells the user in French that the
                // playlist was disabled.
                onDisable.invoke()
                Toast.makeText(context, "Playlist d\u00E9sactiv\u00E9e", Toast.LENGTH_SHORT).show()
                return Unit
            }
            2 -> {
                val model = first as MainViewModel
                val navController = second as NavHostController
                val movieInfo: MovieInfo? = model.movieInfo
                val movie: Movie? = if (movieInfo != null) movieInfo.movieData else null
                if (movie != null) {
                    val name = movie.name
                    // Playback is prepared from position 0, with "Film" as the title when the
                    // movie has no name.
                    model.preparePlayback(0L, name ?: "Film", movie.streamIcon)
                    val host = model.host
                    val username = model.username
                    val password = model.password
                    val streamId = movie.streamId
                    val extension = movie.containerExtension
                    // The URL takes the form host/movie/username/password/streamId.ext with "mp4"
                    // as the fallback extension, e.g. h/movie/u/p/42.mkv. Nothing happens when
                    // there is no movie info. Uri.encode keeps the URL, with any "&", "#" or "%" of the
                    // credentials, inside the single url argument of the player route.
                    navController.navigate("player?url=" + Uri.encode(host + "/movie/" + username + "/" + password + "/" + streamId + "." + (extension ?: "mp4")))
                }
                return Unit
            }
            3 -> {
                val list = first as List<*>
                val focusRequester = second as FocusRequester
                // Focus is requested only when the list has items; an empty list leaves focus
                // where it is.
                if (!list.isEmpty()) {
                    requestFocusSafely(focusRequester)
                }
                return Unit
            }
            4 -> {
                val onPlaylistSelected = first as Function1<Any?, Any?>
                val onNewPlaylistClick = second as Function0<*>
                // The selection callback receives true before the new-playlist callback runs,
                // always in that order.
                onPlaylistSelected.invoke(true)
                onNewPlaylistClick.invoke()
                return Unit
            }
            5 -> {
                val onPlaylistSelected = first as Function1<Any?, Any?>
                // first() takes the list's first element and throws NoSuchElementException on an
                // empty list.
                onPlaylistSelected.invoke((second as List<*>).first())
                return Unit
            }
            6 -> {
                val pos = first as Long?
                val onPositionSelected = second as Function1<Any?, Any?>
                // A null position is dropped without calling the callback.
                if (pos != null) {
                    onPositionSelected.invoke(pos)
                }
                return Unit
            }
            7 -> {
                val onQualityChanged = first as Function0<*>
                val state = second as MutableIntState
                // Cycles 0 -> 4 -> 3 -> 0
                var next = 3
                val current = state.intValue
                // Any value other than 0 and 4, e.g. 2, falls to 0; the callback runs only after
                // the new value has been stored.
                if (current != 0) {
                    if (current != 4) {
                        next = 0
                    }
                } else {
                    next = 4
                }
                state.intValue = next
                onQualityChanged.invoke()
                return Unit
            }
            8 -> {
                val onBack = first as Function0<*>
                val player = second as ExoPlayer
                // playWhenReady is then set to the inverse of isPlaying; because isPlaying is
                // false while buffering even when playback was requested, a buffering player is
                // kept playing rather than paused.
                onBack.invoke()
                // Play and pause are toggled after onBack has run.
                player.playWhenReady = !player.isPlaying
                return Unit
            }
            9 -> {
                val onTrackSelected = first as Function1<Any?, Any?>
                // Only the track's index is passed on, not the track object.
                onTrackSelected.invoke((second as SystemTrack).index)
                return Unit
            }
            else -> {
                // Reached by any classId outside 0 to 9.
                val season = first as Season
                val selectedSeasonNum = second as MutableState<Any?>
                val seasonNumber = season.seasonNumber
                // The value is converted with toInt(), and a null season number selects season 1.
                selectedSeasonNum.value = if (seasonNumber != null) seasonNumber.toInt() else 1
                return Unit
            }
        }
    }
}
