package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.LiveStream

/**
 * Every classId opens the channel the same way. The argument must be a LiveStream, and both
 * callback and state pairs go to openChannel in this order.
 */
class ChannelOpenLambda(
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
                ChannelScreenKt.`ChannelScreen$openChannel`(
                    callback,
                    state,
                    secondCallback,
                    secondState,
                    stream
                )
            }
            else -> {
                ChannelScreenKt.`ChannelScreen$openChannel`(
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
