/*
 * Writes focus changes into shared state, which ends up true, false or null.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

import kotlin.jvm.functions.Function1

// 0 stores the focus state, any other id clears the state.
internal class CategoryShelfFocusTracker(private val isFocused: MutableState<Any?>, private val classId: Int) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        when (this.classId) {
            0 -> {
                val focusState = p0 as FocusState
                isFocused.value = focusState.isFocused
            }
            else -> {
                // Null is kept distinct from false, so readers can tell a cleared state from lost
                // focus.
                isFocused.value = null
            }
        }
    }
}
