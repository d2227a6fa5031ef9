package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableState

/**
 * A state change chosen by [classId]:
 *  - 1, 2: sets [state] to null
 *  - 3-6: sets [state] to false
 *  - any other (0 included): steps the sort order "recent" → "title" → "rating" → "recent"
 */
class VodScreenResetAction(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            1, 2 -> state.value = null
            3, 4, 5, 6 -> state.value = false
            else -> {
                // A null value is neither "recent" nor "title", so it restarts the cycle at
                // "recent". A non-String value throws here.
                val value = state.value as String?
                state.value = when {
                    value == "recent" -> "title"
                    value != "title" -> "recent"
                    else -> "rating"
                }
            }
        }
        return Unit
    }
}
