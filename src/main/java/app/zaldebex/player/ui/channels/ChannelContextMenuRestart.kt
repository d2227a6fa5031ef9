/*
 * Packs the arguments of one of two composable calls into a single lambda object, so the same call
 * can be made again with the same values. classId 0 repeats ChannelContextMenu for a LiveStream,
 * and classId 1 repeats ModernPlaylistEntry for a Playlist. Each public constructor fixes classId
 * and stores its type-specific value in extra: a FocusRequester for the playlist case, and the
 * last action for the stream case. invoke casts item and extra back according to classId, so the
 * two must always match.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.playlist.PlaylistScreenKt

// classId 0 renders the channel context menu, 1 a playlist entry
class ChannelContextMenuRestart private constructor(
    val classId: Int,
    val item: Any?,
    val firstFlag: Boolean,
    val secondFlag: Boolean,
    val extra: Any?,
    val firstAction: Function0<Unit>,
    val secondAction: Function0<Unit>,
    val thirdAction: Function0<Unit>,
    val fourthAction: Function0<Unit>
) : Function2<Any?, Any?, Any?> {

    /**
     * Playlist form: the requester goes into extra and classId is set to 1.
     */
    constructor(
        playlist: Playlist, firstFlag: Boolean, secondFlag: Boolean, requester: FocusRequester,
        firstAction: Function0<Unit>, secondAction: Function0<Unit>, thirdAction: Function0<Unit>,
        fourthAction: Function0<Unit>, ignoredFlags: Int
    ) : this(1, playlist, firstFlag, secondFlag, requester, firstAction, secondAction, thirdAction, fourthAction)

    /**
     * Stream form: lastAction is kept in extra rather than alongside the other four actions, and
     * classId is set to 0.
     */
    constructor(
        stream: LiveStream, firstFlag: Boolean, secondFlag: Boolean, firstAction: Function0<Unit>,
        secondAction: Function0<Unit>, thirdAction: Function0<Unit>, fourthAction: Function0<Unit>,
        lastAction: Function0<Unit>, ignoredFlags: Int
    ) : this(0, stream, firstFlag, secondFlag, lastAction, firstAction, secondAction, thirdAction, fourthAction)

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val id = classId
        val unit = Unit
        val extraValue = extra
        val itemValue = item
        when (id) {
            0 -> {
                val stream = itemValue as LiveStream
                val lastAction = extraValue as Function0<*>
                val composer = composerArg as ComposerImpl
                // The flags passed on are derived from a fixed value through updateChangedFlags
                // and do not depend on changedArg.
                val updatedFlags = Updater.updateChangedFlags(12582913)
                ChannelScreenKt.ChannelContextMenu(stream, firstFlag, secondFlag, firstAction, secondAction,
                    thirdAction, fourthAction, lastAction, composer, updatedFlags)
                return unit
            }
            else -> {
                // Any classId other than 0 takes this branch, so item must be a Playlist and extra
                // a FocusRequester, or the casts throw.
                val playlist = itemValue as Playlist
                val requester = extraValue as FocusRequester
                val composer = composerArg as ComposerImpl
                val updatedFlags = Updater.updateChangedFlags(1)
                PlaylistScreenKt.ModernPlaylistEntry(playlist, firstFlag, secondFlag, requester, firstAction,
                    secondAction, thirdAction, fourthAction, composer, updatedFlags)
                return unit
            }
        }
    }
}
