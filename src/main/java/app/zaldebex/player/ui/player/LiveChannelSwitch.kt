/*
 * Handles a pick of a live channel by index. It marks that index as selected and shows the channel
 * overlay. It then hands the channel's URL, a set of playback state holders and the ExoPlayer to
 * switchLiveChannel.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

/**
 * As an (Int) -> Unit, an instance can be passed wherever a channel-index callback is taken, and
 * all its states are fixed when it is built.
 */
internal class LiveChannelSwitch(
    private val channelUrlAt: (Int) -> String?,
    private val selectedIndex: MutableIntState,
    private val overlayVisible: MutableState<Boolean>,
    private val switchCountState: MutableState<Int>,
    private val urlState: MutableState<String>,
    private val startState: MutableLongState,
    private val indexState: MutableIntState,
    private val seekState: MutableLongState,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<PlaybackError?>,
    private val player: ExoPlayer,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // Selection and overlay are updated before the switch runs. channelUrlAt may return null,
        // and that null is passed on as newUrl unchanged.
        selectedIndex.liveChannelIndex(index)
        overlayVisible.liveChannelOverlayVisible(true)
        // The state holders themselves are passed, not their current values, so the switch works
        // on the same state that the caller's UI reads.
        switchLiveChannel(
            newUrl = channelUrlAt(index),
            switchCount = switchCountState,
            url = urlState,
            startPosition = startState,
            mediaIndex = indexState,
            seekRequest = seekState,
            isLoading = loadingState,
            error = errorState,
            player = player,
        )
    }
}
