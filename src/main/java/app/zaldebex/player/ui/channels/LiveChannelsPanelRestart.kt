/*
 * Acts as the restart lambda for the live channels panel: it keeps every argument of one
 * LiveChannelsPanel call and, when invoked with a composer, repeats that call with the same
 * values.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

/** Recomposes [ChannelScreenKt.LiveChannelsPanel] with the captured arguments. */
class LiveChannelsPanelRestart(
    val groups: List<*>?,
    val selectedGroupId: Int?,
    val selectedChannelId: Int?,
    val channelsByGroup: Map<*, *>?,
    val onGroupClick: Function1<*, *>?,
    val onChannelClick: Function1<*, *>?,
    val onFavoriteClick: Function1<*, *>?,
    val onFilterClick: Function1<*, *>?,
    val onGuideClick: Function1<*, *>?,
    val onCatchUpClick: Function1<*, *>?,
    val onSettingsClick: Function1<*, *>?,
    val focusRequester: FocusRequester?,
    val showCatchUp: Boolean,
    val modifier: Modifier?,
    val changed: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(composer: Any?, flags: Any?) {
        val composerImpl = composer as ComposerImpl
        // Setting the lowest bit of the captured flags marks the call as forced, so the panel
        // recomposes instead of skipping; for example changed 6 becomes 7.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        ChannelScreenKt.LiveChannelsPanel(groups, selectedGroupId, selectedChannelId, channelsByGroup,
            onGroupClick,
            onChannelClick,
            onFavoriteClick,
            onFilterClick,
            onGuideClick,
            onCatchUpClick,
            onSettingsClick,
            focusRequester,
            showCatchUp, modifier, composerImpl, updateChangedFlags)
    }
}
