/*
 * Handles the confirm press. For live streams it steps through a small state machine over the
 * channel list: open the list, pick a category, switch to the highlighted channel, then close the
 * list on the next press. For other playback it toggles play and pause.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import app.zaldebex.player.data.model.Category

class PlayerOkAction(
    private val isLive: Boolean,
    private val player: ExoPlayer,
    private val onInteraction: () -> Unit,
    // Two captured states that this action does not read.
    unusedLeading: MutableState<*>,
    unusedTrailing: MutableState<*>,
    private val channelListVisible: MutableState<Boolean>,
    private val selectedIndex: MutableIntState,
    private val channels: State<List<String>>,
    private val categoryMode: MutableState<Boolean>,
    private val channelSwitched: MutableState<Boolean>,
    private val controlsVisible: MutableState<Boolean>,
    private val categories: State<List<Category>>,
    private val categoryIndex: MutableIntState,
    private val onCategorySelected: State<(Category) -> Unit>,
    private val channelNameAt: State<(Int) -> String?>,
    private val switchCategory: MutableState<Int>,
    private val switchHistory: MutableState<String>,
    private val switchStartedAt: MutableLongState,
    private val switchAttempts: MutableIntState,
    private val switchSeekStamp: MutableLongState,
    private val switchLoading: MutableState<Boolean>,
    private val switchError: MutableState<PlaybackError?>
) : Function0<Any> {
    override fun invoke(): Any {
        if (isLive) {
            if (!channelListVisible.value) {
                // Clamps a stale selection: an out-of-range index, or any index when the list is
                // empty, resets the highlight to 0, so index 7 with 5 channels becomes 0.
                val index = selectedIndex.intValue.takeIf { it in channels.value.indices } ?: 0
                selectedIndex.intValue = index
                categoryMode.value = false
                channelSwitched.value = false
                channelListVisible.value = true
                controlsVisible.value = false
            } else if (categoryMode.value) {
                val selected = categories.value.getOrNull(categoryIndex.intValue)
                if (selected != null) {
                    onCategorySelected.value.invoke(selected)
                    selectedIndex.intValue = 0
                    // Category mode ends once a category is picked, so the next press plays one
                    // of its channels.
                    categoryMode.value = false
                    channelSwitched.value = false
                }
            } else if (channelSwitched.value) {
                channelListVisible.value = false
                controlsVisible.value = true
                channelSwitched.value = false
            } else {
                val selectedName = channelNameAt.value.invoke(selectedIndex.intValue)
                switchLiveChannel(
                    selectedName, switchCategory, switchHistory, switchStartedAt, switchAttempts, switchSeekStamp,
                    switchLoading, switchError, player
                )
                // A null name leaves the flag false, so the next press attempts the switch again
                // instead of closing the list.
                channelSwitched.value = selectedName != null
            }
        } else if (player.isPlaying) {
            onInteraction.invoke()
            player.setPlayWhenReady(false)
        } else {
            onInteraction.invoke()
            player.setPlayWhenReady(true)
        }
        return Unit
    }
}
