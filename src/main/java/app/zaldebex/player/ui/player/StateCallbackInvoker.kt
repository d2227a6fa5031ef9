/*
 * Runs the callback held in a State, read at call time, so later changes are picked up. Ids 0 and
 * 1 pass it -1, and other ids call it with no argument unless it is null.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.State

internal class StateCallbackInvoker(
    private val state: State<Any?>,
    private val classId: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> (state.value as (Int) -> Unit).invoke(-1)
            1 -> (state.value as (Int) -> Unit).invoke(-1)
            else -> (state.value as (() -> Unit)?)?.invoke()
        }
    }
}
