/*
 * Stores the arguments for a catch-up screen and replays them into MobileCatchupScreen when
 * composed. This lets the screen be passed around as an object and drawn later. invoke forwards
 * every captured value except classId.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.Composable
import app.zaldebex.player.data.model.EpgProgram

// Re-invokes MobileCatchupScreen with the captured arguments.
internal class EpgCatchupContent(
    private val title: String,
    private val list: ArrayList<EpgProgram>,
    private val groups: List<String>,
    private val selectedIndex: Int?,
    private val onSelect: (Int) -> Unit,
    private val options: List<String>,
    private val selectedOption: Int,
    private val onOptionSelect: (Int) -> Unit,
    private val headerTitle: String,
    private val onHeaderTitleClick: (String) -> Unit,
    private val headerIndex: Int,
    private val footerIndex: Int,
    private val programs: List<EpgProgram>,
    private val program: EpgProgram,
    private val onOpen: (EpgProgram) -> Unit,
    private val onLongClick: (EpgProgram) -> Unit,
    private val onPlay: (EpgProgram) -> Unit,
    private val onInfo: (EpgProgram) -> Unit,
    private val classId: Int,
) {
    @Composable
    fun invoke() {
        // Arguments are passed by position, so the constructor field order must match
        // MobileCatchupScreen's parameter order. Swapping two values of the same type, such as the
        // Int indices or the EpgProgram callbacks, still compiles but connects them wrongly.
        MobileCatchupScreen(
            title,
            list,
            groups,
            selectedIndex,
            onSelect,
            options,
            selectedOption,
            onOptionSelect,
            headerTitle,
            onHeaderTitleClick,
            headerIndex,
            footerIndex,
            programs,
            program,
            onOpen,
            onLongClick,
            onPlay,
            onInfo
        )
    }
}
