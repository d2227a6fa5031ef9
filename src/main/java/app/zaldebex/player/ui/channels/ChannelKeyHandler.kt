package app.zaldebex.player.ui.channels

import android.view.KeyEvent as AndroidKeyEvent

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.vod.ConfirmLatch

/**
 * Key handling for the channel list: the confirm latch first, then cursor
 * moves, page jumps and focus moves to the neighbouring panes.
 */
internal class ChannelKeyHandler(
    private val channelsLatch: ConfirmLatch,
    private val streams: List<LiveStream>,
    private val actionsFocusRequester: FocusRequester,
    private val groupsFocusRequester: FocusRequester,
    private val isCompactLayout: Boolean,
    private val channel: LiveStream?,
    private val detailsFocusRequester: FocusRequester,
    private val contextChannel: MutableState<LiveStream?>,
    private val onChannelSettled: (LiveStream) -> Unit,
    private val onOpenChannel: (LiveStream) -> Unit,
    private val isOpening: MutableState<Boolean>,
    private val settledId: MutableState<Int?>,
    private val channelCursor: MutableIntState,
) : (KeyEvent) -> Boolean {

    /**
     * This lets the handler be passed directly wherever a (KeyEvent) -> Boolean is expected.
     */
    override fun invoke(keyEvent: KeyEvent): Boolean = handleKeyEvent(keyEvent.nativeKeyEvent)

    fun handleKeyEvent(event: android.view.KeyEvent): Boolean {
        // The latch sees every event, including key-ups, before the ACTION_DOWN filter. If it
        // consumes the event, nothing below runs.
        if (channelsLatch.handle(
                event,
                { contextChannel.value = channel },
                {
                    channel?.let {
                        openChannel(onChannelSettled, onOpenChannel, isOpening, settledId, it)
                    }
                },
            )) {
            return true
        }
        // Key-ups and other actions that the latch did not take are left unconsumed.
        if (event.action != AndroidKeyEvent.ACTION_DOWN) return false
        val lastIndex = streams.lastIndex
        return when (event.keyCode) {
            // Page jumps move the cursor by 8 rows, clamped to the list.
            AndroidKeyEvent.KEYCODE_PAGE_UP, AndroidKeyEvent.KEYCODE_CHANNEL_UP -> {
                // On an empty list lastIndex is -1, and coerceAtMost(-1) would set the cursor to
                // -1.
                if (lastIndex >= 0) {
                    channelCursor.intValue = (channelCursor.intValue - 8).coerceAtLeast(0)
                }
                // Page keys are consumed even when the cursor cannot move.
                true
            }
            AndroidKeyEvent.KEYCODE_PAGE_DOWN, AndroidKeyEvent.KEYCODE_CHANNEL_DOWN -> {
                if (lastIndex >= 0) {
                    // With 12 rows (lastIndex 11), cursor 6 goes to 11 instead of 14.
                    channelCursor.intValue = (channelCursor.intValue + 8).coerceAtMost(lastIndex)
                }
                true
            }
            // DPAD-UP/DOWN only move the cursor.
            AndroidKeyEvent.KEYCODE_DPAD_UP -> {
                if (channelCursor.intValue > 0) channelCursor.intValue = channelCursor.intValue - 1
                true
            }
            AndroidKeyEvent.KEYCODE_DPAD_DOWN -> {
                // On an empty list lastIndex is -1, so DOWN goes straight to the actions pane.
                if (channelCursor.intValue < lastIndex) {
                    channelCursor.intValue = channelCursor.intValue + 1
                } else if (event.repeatCount == 0) {
                    // Escape from the end of the rail, but not from a held key.
                    requestFocusSafely(actionsFocusRequester)
                }
                true
            }
            // LEFT and RIGHT are always consumed, including when focus stays put.
            AndroidKeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.repeatCount == 0) requestFocusSafely(groupsFocusRequester)
                true
            }
            AndroidKeyEvent.KEYCODE_DPAD_RIGHT -> {
                // The details pane is only reachable outside the compact layout.
                if (event.repeatCount == 0 && !isCompactLayout && channel != null) {
                    requestFocusSafely(detailsFocusRequester)
                }
                true
            }
            else -> false
        }
    }
}

/**
 * TvLiveBrowser's openStream: the stream is settled first when the cursor has not settled on it
 * yet, then opened. [isOpening] guards re-entry and is cleared even when a callback throws.
 */
internal fun openChannel(
    onChannelSettled: (LiveStream) -> Unit,
    onOpenChannel: (LiveStream) -> Unit,
    isOpening: MutableState<Boolean>,
    settledId: MutableState<Int?>,
    stream: LiveStream,
) {
    if (isOpening.value) return
    isOpening.value = true
    try {
        if (settledId.value != stream.streamId) {
            settledId.value = stream.streamId
            onChannelSettled(stream)
        }
        onOpenChannel(stream)
    } finally {
        isOpening.value = false
    }
}
