/*
 * Builds the rows of a lazy list from a channel list. When the list invokes it with its interval
 * content, it registers one item per element of channels. Each item gets a key and a content type
 * derived from that list, and a composable body that receives the captured callbacks, selection
 * ids and focus requesters. Nothing is drawn here; the list composes the body for each index when
 * it needs that row.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.`GlobalSnapshot$1$1$1`
import androidx.compose.ui.focus.FocusRequester
import androidx.datastore.core.`SimpleActor$1`
import app.zaldebex.player.MainActivityKtItemKeyLambda

/** Adds one indexed item per channel entry to the lazy list of the channels panel. */
class ChannelItemsBuilder(
    val channels: List<*>?,
    val channelsByGroup: Map<*, *>?,
    val onGroupClick: Function1<*, *>?,
    val selectedGroupId: Int?,
    val selectedChannelId: Int?,
    val onChannelClick: Function1<*, *>?,
    val onFavoriteClick: Function1<*, *>?,
    val onFilterClick: Function1<*, *>?,
    val onGuideClick: Function1<*, *>?,
    val onCatchUpClick: Function1<*, *>?,
    val onSettingsClick: Function1<*, *>?,
    val focusRequester: FocusRequester?,
    val changed: Int,
    val itemFocusRequester: FocusRequester?,
) : Function1<Any?, Unit> {
    override fun invoke(scope: Any?) {
        val content = scope as LazyListIntervalContent
        val keyLambda = MainActivityKtItemKeyLambda(2, 0.toByte())
        // The item count is the list size, so an empty list yields no rows, and a null list throws
        // a NullPointerException before anything is registered.
        val size = channels!!.size
        val itemKey = `SimpleActor$1`(keyLambda, 6, channels)
        val itemContentType = `GlobalSnapshot$1$1$1`(1, channels)
        val itemContent = ChannelScreenKtLiveChannelsPanelItemContent(
            channels,
            channelsByGroup,
            onGroupClick,
            selectedGroupId,
            selectedChannelId,
            onChannelClick,
            onFavoriteClick,
            onFilterClick,
            onGuideClick,
            onCatchUpClick,
            onSettingsClick,
            focusRequester,
            channels,
            changed,
            itemFocusRequester,
        )
        content.items(size, itemKey, itemContentType, ComposableLambdaImpl(-1091073711, itemContent, true))
    }
}
