/*
 * Adapts a one-argument callback: with classId 0 it forwards a FocusState's isFocused flag,
 * otherwise an Offset's x coordinate, and any other argument type fails at the cast.
 */
package app.zaldebex.player.ui.main

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset

class FocusOrOffsetForwarder(
    private val classId: Int,
    private val callback: (Any?) -> Unit
) : (Any?) -> Unit {
    override fun invoke(p1: Any?): Unit = when (classId) {
        0 -> {
            val focusState = p1 as FocusState
            callback.invoke(focusState.isFocused)
        }
        else -> {
            val offset = p1 as Offset
            callback.invoke(offset.x)
        }
    }
}
