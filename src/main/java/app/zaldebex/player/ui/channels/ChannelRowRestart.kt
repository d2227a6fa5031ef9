/*
 * Restart block for a channel row: when the composer re-runs it, invoke calls
 * ChannelScreenKt.ChannelRow again with every value captured at construction, passing the composer
 * it receives as p1. The second argument is ignored. The changed constructor parameter is not
 * kept, so the flags come from the constant 1.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

class ChannelRowRestart(
    private val stream: LiveStream,
    private val program: EpgProgram?,
    private val onClick: (LiveStream) -> Unit,
    private val isFavorite: Boolean,
    private val isParentLocked: Boolean,
    private val firstAction: () -> Unit,
    private val secondAction: () -> Unit,
    private val thirdAction: () -> Unit,
    private val thirdFlag: Boolean,
    private val fourthAction: () -> Unit,
    private val fifthAction: () -> Unit,
    private val sixthAction: () -> Unit,
    private val fourthFlag: Boolean,
    private val modifier: Modifier,
    changed: Int
) : (Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as ComposerImpl
        // The flags for the re-run are derived from 1 rather than from an earlier value.
        val updateChangedFlags = Updater.updateChangedFlags(1)
        ChannelScreenKt.ChannelRow(
            stream,
            program,
            onClick,
            isFavorite,
            isParentLocked,
            firstAction,
            secondAction,
            thirdAction,
            thirdFlag,
            fourthAction,
            fifthAction,
            sixthAction,
            fourthFlag,
            modifier,
            composer,
            updateChangedFlags
        )
        return Unit
    }
}
