/*
 * Binds one program to the selection callback, giving a no-argument click handler.
 */
package app.zaldebex.player.ui.epg

import app.zaldebex.player.data.model.EpgProgram

internal fun selectProgramAction(
    program: EpgProgram,
    onProgramSelected: (EpgProgram) -> Unit
): () -> Unit = {
    onProgramSelected(program)
}
