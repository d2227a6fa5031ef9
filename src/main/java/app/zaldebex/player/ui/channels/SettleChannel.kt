package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState

import app.zaldebex.player.data.model.LiveStream

import kotlinx.coroutines.delay

/**
 * Settles on [channel] after a short pause: after 300 ms it is marked as
 * settled and passed to [onChannelSettled], and after a further 600 ms its
 * preview is started. Does nothing when there is no channel.
 */
internal suspend fun settleChannel(
    channel: LiveStream?,
    onChannelSettled: (LiveStream) -> Unit,
    settledId: MutableState<Int?>,
    previewId: MutableState<Int?>,
) {
    val playing = channel ?: return
    // Cancelling during the first pause changes nothing. Cancelling during the second leaves the
    // channel settled but without a preview.
    delay(300L)
    settledId.value = playing.streamId
    onChannelSettled(playing)
    delay(600L)
    previewId.value = playing.streamId
}
