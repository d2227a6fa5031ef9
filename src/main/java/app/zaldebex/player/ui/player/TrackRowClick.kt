/*
 * Binds one track group and index to a selection callback, so a row click passes both on.
 */
package app.zaldebex.player.ui.player

import androidx.media3.common.Tracks

class TrackRowClick(
    private val onSelect: (Tracks.Group, Int) -> Unit,
    private val group: Tracks.Group,
    private val trackIndex: Int
) : () -> Unit {
    override fun invoke() {
        onSelect.invoke(group, trackIndex)
    }
}
