/*
 * Holds three captured values and a case number, and its no-argument invoke casts them back by
 * case to run one action. The actions are advancing catch-up playback to the next programme,
 * starting live playback, launching a logout coroutine, clearing dialog states, handing a playlist
 * to a callback, or opening an episode. Playback cases navigate through the captured
 * NavHostController to a player route carrying the encoded stream URL. Only the catch-up case
 * returns a Boolean, telling whether playback moved on; the others return Unit.
 */
package app.zaldebex.player

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController

import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.CatchupPlayback
import app.zaldebex.player.ui.LaunchBlocks
import app.zaldebex.player.ui.MainViewModel



import kotlinx.coroutines.launch

/**
 * Several no-argument callbacks sharing one class; [classId] selects which one runs.
 */
class PlaybackAndDialogActions(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val classId: Int
) : Function0<Any?> {

    /**
     * Builds case 1, storing the model first, the controller second and the stream third.
     */
    constructor(stream: LiveStream?, model: MainViewModel?, controller: NavHostController?) :
        this(model, controller, stream, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                // Jumps to the next catch-up program after the one currently playing.
                val model = first as MainViewModel
                val controller = second as NavHostController
                val currentRoute = third as String?
                var playback: CatchupPlayback? = null
                val activeCatchupStream = model.activeCatchupStream
                // Both an active catch-up stream and an active program are required; otherwise the
                // result is false.
                if (activeCatchupStream != null) {
                    val activeCatchupProgram = model.activeCatchupProgram
                    if (activeCatchupProgram != null) {
                        val programs = model.epgPrograms
                        // A start timestamp that does not parse as a Long leaves no next program,
                        // so the result is false.
                        val currentStart = activeCatchupProgram.startTimestamp?.toLongOrNull()
                        val program: EpgProgram? = if (currentStart != null) {
                            // Picks the earliest program starting strictly after the current one,
                            // excluding programs whose start does not parse. Example: current
                            // start 1000 with starts 900, 1000, 1800 and 3600 picks 1800.
                            programs.asSequence()
                                .filter { (it.startTimestamp?.toLongOrNull() ?: Long.MIN_VALUE) > currentStart }
                                .minByOrNull { it.startTimestamp?.toLongOrNull() ?: Long.MAX_VALUE }
                        } else {
                            null
                        }
                        if (program != null) {
                            // startCatchupPlayback may still return null, which also yields false.
                            playback = model.startCatchupPlayback(activeCatchupStream, program)
                        }
                    }
                }
                if (playback != null) {
                    // The URL is encoded so its own reserved characters stay inside the url query
                    // parameter of the route.
                    // The programme that ended leaves the back stack, so Back returns where it started.
                    controller.navigate("player?url=" + Uri.encode(playback.url)) {
                        if (currentRoute != null) popUpTo(currentRoute) { inclusive = true }
                    }
                    true
                } else {
                    false
                }
            }
            1 -> {
                // Starts live playback of the selected stream.
                val stream = third as LiveStream?
                val model = first as MainViewModel
                val controller = second as NavHostController
                // A null stream does nothing.
                if (stream != null) {
                    // The model is prepared for the stream before the player route is pushed.
                    model.prepareLivePlayback(stream)
                    controller.navigate(
                        "player?url=" + Uri.encode(model.liveUrlFor(stream.streamId, stream.directSource))
                    )
                }
                Unit
            }
            2 -> {
                val model = first as MainViewModel
                val function = second as Function0<*>?
                val context = third as Context?
                val lambda = ClickActions(function, 1, context)
                model.viewModelScope.launch(block = LaunchBlocks().logout(model) { lambda() })
                Unit
            }
            4 -> {
                val function = first as Function0<*>
                val state = second as MutableState<Boolean>
                // The second state may be null and is then skipped.
                val state1 = third as MutableState<*>?
                state.value = false
                // Both states are cleared before the callback is invoked.
                (state1 as MutableState<Boolean>?)?.value = false
                function.invoke()
                Unit
            }
            5 -> {
                val state = first as MutableState<Any?>
                val state1 = second as MutableState<Any?>
                val counter = third as MutableIntState
                state.value = null
                state1.value = null
                // Both states are cleared first, then the counter goes up by one.
                counter.intValue = counter.intValue + 1
                Unit
            }
            6 -> {
                val function = first as Function1<Playlist?, *>
                val playlist = second as Playlist?
                val state = third as MutableState<Any?>
                // The callback receives the playlist, which may be null, before the state is
                // cleared.
                function.invoke(playlist)
                state.value = null
                Unit
            }
            else -> {
                // Opens the episode, falling back to the history item's season number.
                val function = first as Function1<Episode, *>
                // Any classId not listed above, 3 included, reaches this branch.
                val episode = second as Episode
                val item = third as WatchHistoryItem
                val season = episode.season
                // The episode's own season wins when it is non-null. The copy differs from the
                // episode only in its season.
                function.invoke(episode.copy(season = season ?: item.seasonNumber))
                Unit
            }
        }
    }
}
