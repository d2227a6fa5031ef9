/*
 * Mirrors each focus change into the shared focused state and runs onFocus whenever focus is
 * gained.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

class EpgFocusChangeHandler(private val classId: Int, val onFocus: () -> Unit, val focused: MutableState<Boolean>) : ((FocusState) -> Unit) {
    override fun invoke(focusState: FocusState) {
        when (classId) {
            0 -> {
                // This is written on every event, so losing focus sets it back to false.
                focused.value = focusState.isFocused
                if (focusState.isFocused) onFocus()
            }
            else -> {
                focused.value = focusState.isFocused
                if (focusState.isFocused) onFocus()
            }
        }
    }
}
