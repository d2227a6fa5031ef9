/*
 * While the live channel list is shown, the selected index is set to the channel that the lookup
 * finds for the current playback URL. Both functions have identical bodies.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun liveChannelIndexEffect(
    showLiveChannelList: MutableState<Boolean>,
    currentLiveChannelIndexOf: State<(String) -> Int>,
    playbackUrl: MutableState<String>,
    selectedLiveChannelIndex: MutableIntState,
) {
    if (showLiveChannelList.value) {
        // A negative lookup result leaves the previous selection in place. A result of 3 sets the
        // selected index to 3.
        currentLiveChannelIndexOf.value(playbackUrl.value)
            .takeIf { it >= 0 }
            ?.let { selectedLiveChannelIndex.intValue = it }
    }
}

internal suspend fun systemLiveChannelIndexEffect(
    showLiveChannelList: MutableState<Boolean>,
    currentLiveChannelIndexOf: State<(String) -> Int>,
    playbackUrl: MutableState<String>,
    selectedLiveChannelIndex: MutableIntState,
) {
    if (showLiveChannelList.value) {
        currentLiveChannelIndexOf.value(playbackUrl.value)
            .takeIf { it >= 0 }
            ?.let { selectedLiveChannelIndex.intValue = it }
    }
}
