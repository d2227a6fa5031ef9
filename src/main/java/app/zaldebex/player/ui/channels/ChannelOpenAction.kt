/*
 * Opens a tapped channel: invoke casts its argument to LiveStream and hands it, with the captured
 * callbacks and states, to openChannel. openChannel marks opening as true, selects the stream if
 * its id differs from the held one, then plays it. classId does not change the outcome, since both
 * branches make the same call.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.LiveStream

class ChannelOpenAction(
    private val callback: (LiveStream) -> Unit,
    private val state: MutableState<Any?>,
    private val secondCallback: (LiveStream) -> Unit,
    private val secondState: MutableState<Any?>,
    private val classId: Int
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        val stream = p1 as LiveStream
        when (classId) {
            0 -> {
                openChannel(
                    callback,
                    state,
                    secondCallback,
                    secondState,
                    stream
                )
            }
            else -> {
                openChannel(
                    callback,
                    state,
                    secondCallback,
                    secondState,
                    stream
                )
            }
        }
        return Unit
    }
}

/** ChannelScreen's openChannel: select (once per stream id), then play; [opening] guards re-entry. */
private fun openChannel(
    onSelect: (LiveStream) -> Unit,
    selection: MutableState<Any?>,
    onPlay: (LiveStream) -> Unit,
    opening: MutableState<Any?>,
    stream: LiveStream,
) {
    // opening is set here and not cleared in this code, so once it is true every later call
    // returns before selecting or playing.
    if (opening.value == true) return
    opening.value = true
    // Re-opening the stream already selected skips onSelect but still reaches onPlay.
    if ((selection.value as? LiveStream)?.streamId != stream.streamId) {
        selection.value = stream
        onSelect(stream)
    }
    onPlay(stream)
}
