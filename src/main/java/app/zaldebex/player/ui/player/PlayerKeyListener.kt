/*
 * Turns remote-control key events into player and live-TV actions, and returns true for each key
 * it consumes. The OK key is handled across both its down and up events. centerDown records that
 * this listener saw the press, and favoriteHeld records that a long hold already toggled a
 * favorite, so the release does not also toggle play/pause. On live TV, channelListVisible and
 * groupPaneFocused switch the D-pad between zapping and moving through the channel and group
 * lists. On VOD, the D-pad seeks instead.
 */
package app.zaldebex.player.ui.player

import android.view.KeyEvent
import android.view.View
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer

/**
 * Remote-control keys of the player: play/pause and seeking for VOD, channel zapping,
 * the channel list and favorites for live TV.
 */
class PlayerKeyListener(
    private val isLive: Boolean,
    private val onInfo: () -> Unit,
    private val onScrubRelease: () -> Unit,
    private val onTogglePlayPause: () -> Unit,
    private val onShowControls: () -> Unit,
    private val player: ExoPlayer,
    private val nextChannelUrl: (String) -> String?,
    private val previousChannelUrl: (String) -> String?,
    private val centerDown: MutableState<Boolean>,
    private val favoriteHeld: MutableState<Boolean>,
    private val channelListVisible: MutableState<Boolean>,
    private val groupPaneFocused: MutableState<Boolean>,
    private val toggleFavorite: State<(Int) -> Unit>,
    private val channels: State<List<*>>,
    private val channelIndex: MutableIntState,
    private val selectionSynced: MutableState<Boolean>,
    private val onSeekBy: (Long) -> Unit,
    private val groups: State<List<*>>,
    private val groupIndex: MutableIntState,
    private val playbackUrl: MutableState<String>,
    private val heldFavoriteTarget: () -> Int,
    private val onStepChannel: (Int, String?) -> Unit,
    private val showQuickMenu: MutableState<Boolean>,
    private val showTrackMenu: MutableState<Boolean>,
) : View.OnKeyListener {

    /**
     * A true result consumes the event. Returning false lets the view system handle the key.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_INFO) {
            if (event.action == KeyEvent.ACTION_UP) onInfo()
            // Both the down and up events are consumed, but onInfo runs only on the up event, so
            // one press fires it once.
            return true
        }
        // Releasing a seek key after a long hold ends the scrub.
        if (!isLive && event.action == KeyEvent.ACTION_UP && (
                keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                    keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||
                    keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD
                ) &&
            event.eventTime - event.downTime >= 400L
        ) {
            // For example, a key pressed at 1000 and released at 1450 was held 450 ms, which is
            // 400 or more, so the scrub ends. The method then continues, and this up event reaches
            // the down-only check below and returns false.
            onScrubRelease()
        }

        val centerKey = keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||
            keyCode == KeyEvent.KEYCODE_ENTER ||
            keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
        if (centerKey) {
            // A short press toggles play/pause on release; on live TV, holding OK
            // (outside the group pane) toggles a favorite instead.
            when (event.action) {
                KeyEvent.ACTION_DOWN -> {
                    centerDown.value = true
                    // A repeatCount above zero means OK is auto-repeating while held. The
                    // favoriteHeld guard limits each hold to one toggle. On live TV, the toggle is
                    // blocked only when the list is open and the group pane has focus.
                    if (event.repeatCount > 0 && !favoriteHeld.value && isLive &&
                        (!channelListVisible.value || !groupPaneFocused.value)
                    ) {
                        toggleFavorite.value(heldFavoriteTarget())
                        favoriteHeld.value = true
                        return true
                    }
                }

                KeyEvent.ACTION_UP -> {
                    // handled starts true if the hold already toggled a favorite on a down event.
                    // The flag is then cleared so the next press starts fresh.
                    var handled = favoriteHeld.value
                    favoriteHeld.value = false
                    // This covers a long press that produced no repeat event. For example, down at
                    // 2000 and up at 2700 gives 700 ms, which is at least 600, so a favorite is
                    // toggled instead of play/pause.
                    if (!handled && centerDown.value &&
                        event.eventTime - event.downTime >= 600L && isLive &&
                        (!channelListVisible.value || !groupPaneFocused.value)
                    ) {
                        toggleFavorite.value(heldFavoriteTarget())
                        handled = true
                    }
                    // If this listener never saw a matching down event, the release does nothing
                    // and is still consumed.
                    if (centerDown.value) {
                        centerDown.value = false
                        if (!handled) {
                            onTogglePlayPause()
                            return true
                        }
                    }
                }
            }
            return true
        }

        // Every remaining branch acts only on down events. Up events of these keys are left to the
        // system.
        if (event.action != KeyEvent.ACTION_DOWN) return false
        when (keyCode) {
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                // Checking for repeat 0 keeps a held key from toggling playback again and again.
                if (event.repeatCount == 0) onTogglePlayPause(); return true
            }

            KeyEvent.KEYCODE_MEDIA_STOP -> {
                player.playWhenReady = false; return true
            }

            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                player.playWhenReady = true; return true
            }

            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                player.playWhenReady = false; return true
            }

            KeyEvent.KEYCODE_CHANNEL_UP -> {
                // The neighbour URL may be null, and it is passed on together with the step
                // direction.
                if (isLive) onStepChannel(1, nextChannelUrl(playbackUrl.value)); return true
            }

            KeyEvent.KEYCODE_CHANNEL_DOWN -> {
                if (isLive) onStepChannel(-1, previousChannelUrl(playbackUrl.value)); return true
            }

            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                // Controls are shown on live TV as well. The step comes from the repeat count, the
                // hold time and the duration. The duration is clamped at 0 so an unknown, negative
                // value is not used, and only a positive step is applied.
                onShowControls(); if (!isLive) remoteSeekStepMs(
                event.repeatCount,
                event.eventTime - event.downTime,
                player.duration.coerceAtLeast(0L)
            ).takeIf { it > 0 }?.let(onSeekBy); return true
            }

            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                // This uses the same step as fast-forward, negated so playback moves backwards.
                onShowControls(); if (!isLive) remoteSeekStepMs(
                event.repeatCount,
                event.eventTime - event.downTime,
                player.duration.coerceAtLeast(0L)
            ).takeIf { it > 0 }?.let { move -> onSeekBy(-move) }; return true
            }

            KeyEvent.KEYCODE_DPAD_LEFT -> {
                // With the list open, LEFT moves focus to the group pane only if there are groups.
                // It marks the selection as unsynced so it will be resolved again.
                if (isLive && channelListVisible.value) {
                    if (groups.value.isNotEmpty()) {
                        groupPaneFocused.value = true
                        selectionSynced.value = false
                    }
                    return true
                }
                onShowControls(); if (!isLive) remoteSeekStepMs(
                event.repeatCount,
                event.eventTime - event.downTime,
                player.duration.coerceAtLeast(0L)
            ).takeIf { it > 0 }?.let { move -> onSeekBy(-move) }; return true
            }

            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                // RIGHT returns focus from the group pane to the channel list. It has no effect if
                // the channel list already has focus.
                if (isLive && channelListVisible.value) {
                    if (groupPaneFocused.value) {
                        groupPaneFocused.value = false
                        selectionSynced.value = false
                    }
                    return true
                }
                onShowControls(); if (!isLive) remoteSeekStepMs(
                event.repeatCount,
                event.eventTime - event.downTime,
                player.duration.coerceAtLeast(0L)
            ).takeIf { it > 0 }?.let(onSeekBy); return true
            }

            KeyEvent.KEYCODE_DPAD_UP -> {
                if (isLive && channelListVisible.value) {
                    if (groupPaneFocused.value && groups.value.isNotEmpty()) {
                        // Moving up wraps around. With 5 groups, index 0 gives -1, which fails the
                        // takeIf check, so the index becomes lastIndex, which is 4.
                        groupIndex.intValue =
                            (groupIndex.intValue - 1).takeIf { it >= 0 } ?: groups.value.lastIndex
                        return true
                    }
                    if (channels.value.isNotEmpty()) {
                        // Channel selection wraps the same way, and the selection is then marked
                        // as out of sync with playback.
                        channelIndex.intValue =
                            (channelIndex.intValue - 1).takeIf { it >= 0 } ?: channels.value.lastIndex
                        selectionSynced.value = false
                    }
                    return true
                }
                // With the list hidden, UP zaps to the next channel, just like CHANNEL_UP. On VOD
                // it shows info instead.
                if (isLive) {
                    onStepChannel(1, nextChannelUrl(playbackUrl.value)); return true
                }
                onInfo(); return true
            }

            KeyEvent.KEYCODE_DPAD_DOWN -> {
                if (isLive && channelListVisible.value) {
                    if (groupPaneFocused.value && groups.value.isNotEmpty()) {
                        // mod wraps the index forward. With 5 groups, 4 + 1 = 5, and 5 mod 5 = 0.
                        groupIndex.intValue = (groupIndex.intValue + 1).mod(groups.value.size)
                        return true
                    }
                    if (channels.value.isNotEmpty()) {
                        channelIndex.intValue = (channelIndex.intValue + 1).mod(channels.value.size)
                        selectionSynced.value = false
                    }
                    return true
                }
                // On VOD, DOWN is consumed but does nothing.
                if (isLive) onStepChannel(-1, previousChannelUrl(playbackUrl.value)); return true
            }

            // Both keys open the same track menu, after the controls are shown.
            KeyEvent.KEYCODE_CAPTIONS, KeyEvent.KEYCODE_PROG_GREEN -> {
                onShowControls(); showTrackMenu.value = true; return true
            }

            KeyEvent.KEYCODE_PROG_RED -> {
                onShowControls(); showQuickMenu.value = true; return true
            }

            KeyEvent.KEYCODE_PROG_BLUE -> {
                if (isLive) {
                    // This passes -1 instead of the held-favorite target.
                    toggleFavorite.value(-1); return true
                }
                // On VOD, BLUE is not consumed.
                return false
            }
        }
        // Keys not handled above pass through to the system.
        return false
    }
}
