/*
 * Records which item holds focus by writing its index into shared int state.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.MutableIntState

import kotlin.jvm.functions.Function1

internal class ContinueWatchingFocusTracker(private val index: Int, private val focusedIndex: MutableIntState) : Function1<Any?, Unit> {
    override fun invoke(p0: Any?) {
        // Losing focus leaves the stored index unchanged, so it keeps the last focused item.
        if (p0 as Boolean) {
            focusedIndex.intValue = index
        }
    }
}
