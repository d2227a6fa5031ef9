/*
 * Re-enters the ChannelScreen composable from a restart callback. invoke takes the composer as its
 * first argument, casts it to ComposerImpl and replays the captured list, callback, focus and map
 * arguments. The two change masks are built separately: one from a constant and one from the
 * stored changed value. defaultFlags is passed through without going through updateChangedFlags.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester

/**
 * Each time the composer runs it, this passes every captured argument unchanged to ChannelScreen.
 * ignoredFlags is accepted but never stored.
 */
class ChannelScreenRestart(
    val channels: List<Any?>,
    val categories: List<Any?>,
    val query: String,
    val selectedCategoryId: Int?,
    val favorites: List<Any?>,
    val onCategorySelected: Function1<Any?, Unit>,
    val onChannelClick: Function1<Any?, Unit>,
    val onChannelLongClick: Function1<Any?, Unit>,
    val onQueryChange: Function1<Any?, Unit>,
    val onFavoriteToggle: Function1<Any?, Unit>,
    val isRefreshing: Boolean,
    val onRefresh: Function0<Unit>,
    val selectedChannelId: Int?,
    val focusRequester: FocusRequester,
    val onBack: Function0<Unit>,
    val onSearchClick: Function0<Unit>,
    val onEpgClick: Function1<Any?, Unit>,
    val onPlayClick: Function1<Any?, Unit>,
    val epgByChannel: Map<Any?, Any?>,
    val onCatchUpClick: Function1<Any?, Unit>,
    val onGuideClick: Function1<Any?, Unit>,
    ignoredFlags: Int,
    val changed: Int,
    val defaultFlags: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        // composerArg must be a ComposerImpl, or the cast throws before ChannelScreen runs.
        val composer = composerArg as ComposerImpl
        // The first change mask is always built from 1, whatever changedArg holds. This call never
        // reads changedArg.
        val updatedFlags = Updater.updateChangedFlags(1)
        // The second mask comes from the changed value captured at construction, so it follows the
        // caller's flags and not a constant.
        val updatedFlags1 = Updater.updateChangedFlags(changed)
        ChannelScreenKt.ChannelScreen(channels, categories, query, selectedCategoryId, favorites, onCategorySelected,
            onChannelClick, onChannelLongClick, onQueryChange, onFavoriteToggle, isRefreshing, onRefresh,
            selectedChannelId, focusRequester, onBack, onSearchClick, onEpgClick, onPlayClick, epgByChannel,
            onCatchUpClick, onGuideClick, composer, updatedFlags, updatedFlags1, defaultFlags)
        // The result is always Unit. The Any? return type only matches Function2.
        return Unit
    }
}
