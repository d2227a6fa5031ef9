/*
 * Dismisses for one captured stream by calling the stored stream callback and setting the shared
 * state to null, with classId choosing which of the two runs first, then returns Unit.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.LiveStream

class ChannelDismissAction(
    private val lockedChannelPin: (LiveStream) -> Unit,
    private val stream: LiveStream,
    private val state: MutableState<Any?>,
    private val classId: Int
) : () -> Any {

    override fun invoke(): Any {
        // Case 0 calls lockedChannelPin before clearing state. The other cases clear state first.
        when (classId) {
            0 -> {
                lockedChannelPin(stream)
                state.value = null
            }
            1 -> {
                state.value = null
                lockedChannelPin(stream)
            }
            else -> {
                // Any classId other than 0 or 1 behaves exactly like 1.
                state.value = null
                lockedChannelPin(stream)
            }
        }
        return Unit
    }
}
