/*
 * Builds the Media3 PlayerView hosted in Compose: it binds the shared ExoPlayer, turns off the
 * built-in controller, applies the stored resize mode and publishes the view through
 * playerViewHolder. Touch and key input go to two handler objects that receive the relevant states
 * and callbacks, so remote-control and touch behaviour is decided there rather than in the view.
 * The constructor arguments are only passed through to those handlers, apart from the player,
 * resize mode and holder used directly here.
 */
package app.zaldebex.player.ui.player

import android.content.Context
import android.widget.FrameLayout
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.zaldebex.player.ui.QuickMenu

class PlayerViewFactory(
    private val exoPlayer: ExoPlayer,
    private val resizeModeState: MutableIntState,
    private val playerViewHolder: MutableState<PlayerView?>,
    private val isLive: Boolean,
    private val onInteraction: Function0<*>,
    private val controlsVisible: MutableState<*>,
    private val onBack: Function0<*>,
    private val onMenu: Function0<*>,
    private val seekStepMs: Long,
    private val onTogglePlayback: Function0<*>,
    private val onSeekForward: Function1<*, *>,
    private val onSeekBackward: Function1<*, *>,
    private val pendingSeek: MutableState<*>,
    private val seekPreviewVisible: MutableState<*>,
    private val seekPreviewPosition: MutableState<*>,
    private val trackMenuVisible: MutableState<*>,
    private val trackMenuFocus: MutableState<*>,
    private val audioTracks: MutableState<*>,
    private val subtitleTracks: MutableState<*>,
    private val settingsVisible: MutableState<*>,
    private val trackIndex: MutableIntState,
    private val channelListVisible: MutableState<*>,
    private val onCategorySelected: Function1<*, *>,
    private val categories: MutableState<*>,
    private val categoryIndex: MutableIntState,
    private val channelNameAt: MutableState<*>,
    private val switchCategory: MutableState<*>,
    private val switchHistory: MutableState<*>,
    private val switchStartedAt: ParcelableSnapshotMutableLongState,
    private val switchAttempts: MutableIntState,
    private val switchSeekStamp: ParcelableSnapshotMutableLongState,
    private val switchLoading: MutableState<*>,
    private val switchError: MutableState<*>,
    private val channelSwitched: MutableState<*>,
    private val categoryMode: MutableState<*>
) : Function1<Context, PlayerView> {
    override fun invoke(context: Context): PlayerView {
        val playerView = PlayerView(context, null).apply {
            player = exoPlayer
            // With the built-in controller off, the touch and key listeners set below are the only
            // input path configured here.
            useController = false
            // Keeps the last frame or artwork on screen when the player is reset, so the view is
            // not blanked during a channel switch.
            setKeepContentOnPlayerReset(true)
            // The resize mode is read once at creation; later changes to resizeModeState are not
            // applied by this factory.
            resizeMode = resizeModeState.intValue
            // Publishing the view inside apply makes it reachable through the holder before focus
            // and listeners are set up.
            playerViewHolder.value = this
            // Focusable in touch mode and clickable, so the view can receive both D-pad key events
            // and touches.
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
            // Leave focus with the quick menu while it is open.
            if (!QuickMenu.isOpen.value) {
                requestFocus()
            }
            // -1 is MATCH_PARENT for both dimensions, so the view fills its host container.
            layoutParams = FrameLayout.LayoutParams(-1, -1)
            setOnTouchListener(PlayerScreenKtExternalSyntheticLambda73(isLive, this, onInteraction, controlsVisible))
            setOnKeyListener(
                PlayerScreenKtExternalSyntheticLambda74(
                    isLive, onBack, onMenu, seekStepMs, onTogglePlayback, onInteraction, exoPlayer,
                    onSeekForward, onSeekBackward, pendingSeek, seekPreviewVisible, seekPreviewPosition,
                    trackMenuVisible, trackMenuFocus, controlsVisible, audioTracks, subtitleTracks,
                    settingsVisible, trackIndex, channelListVisible, onCategorySelected, categories,
                    categoryIndex, channelNameAt, switchCategory, switchHistory, switchStartedAt,
                    switchAttempts, switchSeekStamp, switchLoading, switchError, channelSwitched,
                    categoryMode
                )
            )
        }
        return playerView
    }
}
