/*
 * Composable body held as a function object so it can be invoked again with the same list and
 * callbacks; classId 0 shows ContinueWatchingDialog and every other id shows RecallChannelDialog.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.zaldebex.player.ui.player.RecallChannelDialog

// Re-runs the dialog picked by classId with the captured arguments.
class DialogContent(
    val items: List<Any?>,
    val onDismiss: () -> Unit,
    val onSelect: (Any?) -> Unit,
    val changedFlags: Int,
    val classId: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, p2: Int) {
        when (this.classId) {
            // The incoming p2 is ignored; the captured changedFlags gets its lowest bit set and
            // goes through updateChangedFlags.
            0 -> ContinueWatchingDialog(items, onDismiss, onSelect, composer, updateChangedFlags(changedFlags or 1))
            else -> {
                RecallChannelDialog(items, onDismiss, onSelect, composer, updateChangedFlags(changedFlags or 1))
            }
        }
    }
}
