/*
 * Resets two shared states to a fixed pair of values picked by classId. For example, id 1 writes
 * null and 2, and id 2 writes null and 4. Id 3 and every id not listed write an empty string and
 * true.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableState

internal class PlayerScreenReset(
    private val primaryState: MutableState<Any?>,
    private val secondaryState: MutableState<Any?>,
    private val classId: Int,
) : () -> Unit {

    override fun invoke() {
        when (classId) {
            0 -> {
                primaryState.value = true
                secondaryState.value = false
            }
            1 -> {
                primaryState.value = null
                secondaryState.value = 2
            }
            2 -> {
                primaryState.value = null
                secondaryState.value = 4
            }
            3 -> {
                primaryState.value = ""
                secondaryState.value = true
            }
            else -> {
                primaryState.value = ""
                secondaryState.value = true
            }
        }
    }
}
