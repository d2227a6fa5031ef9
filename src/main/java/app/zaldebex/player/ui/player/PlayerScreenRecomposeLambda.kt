/*
 * Captures every argument of a PlayerScreen call in a lambda that replays that call on the
 * composer it receives, so the screen can be redrawn with the same inputs.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater

/**
 * Arguments are forwarded by position, so their order must match PlayerScreen's parameters
 * exactly. The forwarded flags are always updateChangedFlags(1), and the lambda's own Int argument
 * is ignored.
 */
fun PlayerScreenRecomposeLambda(
    title: String,
    isPlaying: Boolean,
    subtitle: String,
    url: String,
    poster: String,
    positionMs: Long,
    mediaId: String,
    onAction: (Any?, Any?) -> Any?,
    onBack: () -> Unit,
    onSeek: (Any?) -> Unit,
    onSelect: (Any?) -> Unit,
    items: List<*>,
    onItemClick: (Any?) -> Unit,
    sections: List<*>,
    tracks: List<*>,
    audioTracks: List<*>,
    subtitleTracks: List<*>,
    errorMessage: String,
    showControls: Boolean,
    volume: Float,
    index: Int,
    isLive: Boolean,
    onClose: () -> Unit,
    onQualityChange: (Any?) -> Unit,
    onSpeedChange: (Any?) -> Unit,
    onVolumeChange: (Any?) -> Unit,
    onFullscreen: () -> Unit,
    onPipChange: (Any?) -> Unit,
    chapters: List<*>,
    onNext: () -> Unit,
    onPrevious: () -> Unit,
    flags: Int,
    classId: Int
): (ComposerImpl, Int) -> Unit = { composer, _ ->
    PlayerScreen(title, isPlaying, subtitle, url, poster, positionMs, mediaId, onAction, onBack, onSeek, onSelect, items, onItemClick, sections, tracks, audioTracks, subtitleTracks, errorMessage, showControls, volume, index, isLive, onClose, onQualityChange, onSpeedChange, onVolumeChange, onFullscreen, onPipChange, chapters, onNext, onPrevious, composer, Updater.updateChangedFlags(1))
}
