/*
 * Fills a lazy list with one ProgramImageItem per EpgProgram. Each item gets the list, one
 * reference program and the click, long-click, play and info callbacks. Items have no key, so they
 * are tracked by position.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyListScope
import app.zaldebex.player.data.model.EpgProgram

internal class EpgProgramItemsBuilder(
    private val list: List<EpgProgram>,
    private val program: EpgProgram,
    private val onClick: (EpgProgram) -> Unit,
    private val onLongClick: (EpgProgram) -> Unit,
    private val onPlay: (EpgProgram) -> Unit,
    private val onInfo: (EpgProgram) -> Unit,
    private val classId: Int,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val builder = scope
        val size = list.size
        val nullable = null
        // classId 0 selects item variant 2, and any other value selects variant 1.
        when (classId) {
            0 -> builder.items(
                count = size,
                key = nullable,
                contentType = EpgKey(9, list),
                itemContent = ProgramImageItem(list, program, onClick, onLongClick, onPlay, onInfo, 2)
            )

            else -> builder.items(
                count = size,
                key = nullable,
                contentType = EpgKey(5, list),
                itemContent = ProgramImageItem(list, program, onClick, onLongClick, onPlay, onInfo, 1)
            )
        }
    }
}
