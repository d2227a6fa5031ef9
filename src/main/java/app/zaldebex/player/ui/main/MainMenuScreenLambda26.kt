/*
 * Packs four composable calls behind one (Composer, Int) function, with classId choosing the call
 * and the fields first, second, third, function and number reused as its arguments. Values 0 and 1
 * call HeaderMobileAction and ProgramInfoDialog, 2 calls MobileLiveGroups, and any other value
 * calls TrackSelectionDialog. The secondary constructors decide which argument lands in which
 * field, so each branch's casts depend on the constructor used, and a mismatch fails at a cast
 * when invoked.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.media3.common.Tracks
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.channels.MobileLiveGroups
import app.zaldebex.player.ui.channels.ProgramInfoDialog
import app.zaldebex.player.ui.player.TrackSelectionDialog

@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
class MainMenuScreenLambda26 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val function: Function<*>,
    private val number: Int
) : (Composer, Int) -> Unit {
    /**
     * Always sets classId 2: the list goes to first, the FocusRequester to second and the string
     * to third, which is the order branch 2 reads them back.
     */
    constructor(number: Int, requester: FocusRequester, s: String, list: List<*>,
                function: (Any?) -> Unit
                )
        : this(2, list, requester, s, function, number)

    /**
     * Branches 0 and 1 expect this layout, with number holding the changed flags.
     */
    constructor(first: Any?, second: Any?, third: Any?, function: () -> Unit, number: Int,
                classId: Int
    ) : this(classId, first, second, third, function, number)

    /**
     * Always sets classId 3: tracks go to first, the selection callback to second, type to third
     * and index to number, so here number is a track index, not flags.
     */
    constructor(type: String, tracks: Tracks, index: Int, function: () -> Unit,
                onTrackSelected: (Any?, Any?) -> Any?,
                changed: Int
    ) : this(3, tracks, onTrackSelected, type, function, index)

    override fun invoke(
        composer: Composer,
        p1: Int
    ): Unit = when (classId) {
        0 -> {
            // Bit 0 is set on the stored flags before updateChangedFlags, e.g. 4 becomes 5.
            val flags = updateChangedFlags(number or 1)
            val modifier = first as Modifier
            HeaderMobileAction(
                modifier,
                second as ImageVector,
                third as String,
                function as () -> Unit,
                composer,
                flags
            )
            Unit
        }
        1 -> {
            val flags = updateChangedFlags(number or 1)
            val stream = first as LiveStream
            val epg = second as EpgProgram
            ProgramInfoDialog(
                stream,
                epg,
                third as (Any?) -> Unit,
                function as () -> Unit,
                composer,
                flags
            )
            Unit
        }
        2 -> {
            val flags = updateChangedFlags(number or 1)
            MobileLiveGroups(
                first as List<*>,
                third as String,
                second as FocusRequester,
                function as (Any?) -> Unit,
                composer,
                flags
            )
            Unit
        }
        else -> {
            // This branch uses a literal flags value because number holds the index passed to
            // TrackSelectionDialog.
            val flags = updateChangedFlags(3463)
            TrackSelectionDialog(
                third as String,
                first as Tracks,
                number,
                function as () -> Unit,
                second as (Any?, Any?) -> Any?,
                composer,
                flags
            )
            Unit
        }
    }
}
