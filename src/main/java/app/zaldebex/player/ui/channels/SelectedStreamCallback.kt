/*
 * When invoked, passes the stream currently held in state to onSelect, and does nothing while the
 * state is null. classId 4 also requires the stream to have a positive tvArchive value, and every
 * other classId behaves the same way.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.LiveStream

class SelectedStreamCallback(
    private val onSelect: (LiveStream) -> Unit,
    private val state: MutableState<LiveStream?>,
    private val classId: Int
) : () -> Any {

    override fun invoke(): Any {
        // Branches 0 to 3 and else are identical, and only branch 4 filters.
        when (classId) {
            0 -> {
                val value = state.value
                if (value != null) {
                    onSelect(value)
                }
            }
            1 -> {
                val value = state.value
                if (value != null) {
                    onSelect(value)
                }
            }
            2 -> {
                val value = state.value
                if (value != null) {
                    onSelect(value)
                }
            }
            3 -> {
                val value = state.value
                if (value != null) {
                    onSelect(value)
                }
            }
            4 -> {
                var value = state.value
                if (value != null) {
                    // Only streams with an archive are passed on
                    val tvArchive = value.tvArchive
                    // A null tvArchive counts as 0, so streams with null, 0 or a negative value
                    // are dropped, while 1 or more are passed to onSelect.
                    if ((tvArchive ?: 0) <= 0) {
                        value = null
                    }
                    if (value != null) {
                        onSelect(value)
                    }
                }
            }
            else -> {
                val value = state.value
                if (value != null) {
                    onSelect(value)
                }
            }
        }
        return Unit
    }
}
