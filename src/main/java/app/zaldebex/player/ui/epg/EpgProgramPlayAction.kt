package app.zaldebex.player.ui.epg

import app.zaldebex.player.data.model.EpgProgram

// Selects the program, then plays it when catch-up is available for it
internal fun playProgramAction(
    program: EpgProgram,
    onProgramSelected: (EpgProgram) -> Unit,
    catchupAvailableFor: (EpgProgram) -> Boolean,
    onPlay: (EpgProgram) -> Unit
): () -> Unit = {
    onProgramSelected(program)
    if (catchupAvailableFor(program)) {
        // Selection has already happened, so a program without catch-up stays selected without
        // playing.
        onPlay(program)
    }
}
