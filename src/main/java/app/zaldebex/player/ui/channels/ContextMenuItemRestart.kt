/*
 * Restart block that re-runs ChannelScreenKt.ContextMenuItem with the captured label, click
 * handler and modifier. It ORs 1 into the stored changed flags before updating them and passes the
 * defaults mask unchanged.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class ContextMenuItemRestart(
    private val label: String,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val defaults: Int
) : (Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as ComposerImpl
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        ChannelScreenKt.ContextMenuItem(label, onClick, modifier, composer, updateChangedFlags, defaults)
        return Unit
    }
}
