/*
 * Click callback whose classId picks the expected argument type; every branch hides the menu by
 * clearing menuVisible first, then forwards the cast argument to onSelect.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.LiveStream

class ClickHandler(
    val onSelect: (Any?) -> Unit,
    val menuVisible: MutableState<Boolean>,
    val classId: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // Casts use as, so a null or mismatched argument throws before reaching onSelect; ids 1
        // and 2 both expect LiveStream, and any other id expects a Long.
        when (this.classId) {
            0 -> {
                val item = p1 as WatchHistoryItem
                menuVisible.value = false
                onSelect(item)
            }
            1 -> {
                val channel = p1 as LiveStream
                menuVisible.value = false
                onSelect(channel)
            }
            2 -> {
                val channel = p1 as LiveStream
                menuVisible.value = false
                onSelect(channel)
            }
            else -> {
                val movieId = p1 as Long
                menuVisible.value = false
                onSelect(movieId)
            }
        }
    }
}
