/*
 * A no-argument callback that writes a fixed value into one shared MutableState, choosing the
 * value by classId. Depending on the branch it stores false, true or null, and for 28 or any
 * unmatched id it steps a String through a three-value cycle. An instance keeps one state and one
 * id for its whole life. Repeated calls therefore rewrite the same constant, except the cycling
 * branches, which advance one step per call.
 */
package app.zaldebex.player

import androidx.compose.runtime.MutableState

class FixedStateSetters(state: MutableState<*>, val classId: Int) : () -> Unit {
    /**
     * Unchecked cast so every branch can assign Boolean or null. Generics are erased, so a value
     * of the wrong type is only caught when some reader casts what it finds in the state.
     */
    @Suppress("UNCHECKED_CAST")
    val state = state as MutableState<Any?>

    // Dispatches to the lambda body selected by classId.
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // classId is fixed at construction; any id outside 0 to 28, including negatives, falls
        // through to the else branch.
        when (classId) {
            0 -> {
                state.value = false
            }
            1 -> {
                // Branches 1 to 9 write a fixed flag into the Boolean state.
                (state as MutableState<Boolean>).value = false
            }
            2 -> {
                (state as MutableState<Boolean>).value = true
            }
            3 -> {
                (state as MutableState<Boolean>).value = true
            }
            4 -> {
                (state as MutableState<Boolean>).value = false
            }
            5 -> {
                (state as MutableState<Boolean>).value = true
            }
            6 -> {
                (state as MutableState<Boolean>).value = true
            }
            7 -> {
                (state as MutableState<Boolean>).value = false
            }
            8 -> {
                (state as MutableState<Boolean>).value = true
            }
            9 -> {
                (state as MutableState<Boolean>).value = true
            }
            // From here on, values are assigned through the Any? view without a per-branch cast.
            10 -> {
                state.value = true
            }
            11 -> {
                // Storing null means whoever reads this state must accept a nullable type.
                state.value = null
            }
            12 -> {
                state.value = false
            }
            13 -> {
                state.value = false
            }
            14 -> {
                state.value = true
            }
            15 -> {
                state.value = false
            }
            16 -> {
                state.value = false
            }
            17 -> {
                state.value = false
            }
            18 -> {
                state.value = false
            }
            19 -> {
                state.value = true
            }
            20 -> {
                state.value = true
            }
            21 -> {
                state.value = true
            }
            22 -> {
                state.value = false
            }
            23 -> {
                state.value = false
            }
            24 -> {
                state.value = null
            }
            25 -> {
                state.value = null
            }
            26 -> {
                state.value = false
            }
            27 -> {
                state.value = null
            }
            // Any value outside the cycle, including null or an unknown key such as "name",
            // restarts at "recent". For example, "rating" goes to "recent", and that becomes
            // "title" on the next call.
            28 -> {
                // Cycles the sort order: recent -> title -> rating -> recent.
                state.value = when (state.value as String?) {
                    "recent" -> "title"
                    "title" -> "rating"
                    else -> "recent"
                }
            }
            else -> {
                // Unmatched ids run the same cycle as branch 28, so a state holding "title"
                // becomes "rating".
                state.value = when (state.value as String?) {
                    "recent" -> "title"
                    "title" -> "rating"
                    else -> "recent"
                }
            }
        }
    }
}
