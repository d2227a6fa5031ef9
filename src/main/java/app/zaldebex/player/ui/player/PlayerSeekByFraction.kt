/*
 * Maps a fraction to milliseconds: 0.25 of 200000 ms seeks to 50000.
 */
package app.zaldebex.player.ui.player

fun PlayerSeekByFraction(
    onSeek: (Long) -> Unit,
    durationMs: Long,
): (Float) -> Unit = { fraction ->
    onSeek((durationMs * fraction).toLong())
}
