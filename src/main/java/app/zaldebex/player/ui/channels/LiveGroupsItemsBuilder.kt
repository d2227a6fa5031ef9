/*
 * Fills a lazy list with one item per visible channel. invoke takes the LazyListIntervalContent it
 * is given and builds a content-type lookup over the channel list. It also builds an item body
 * that captures the channels, search query, select callback, column count and first-item focus
 * requester, then registers both through items.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.`GlobalSnapshot$1$1$1`
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.data.model.LiveStream

class LiveGroupsItemsBuilder(
    private val cols: Int,
    private val firstFocus: FocusRequester,
    private val query: String,
    private val visibleChannels: List<LiveStream>,
    private val onSelect: (LiveStream) -> Unit
) : (Any?) -> Any {

    override fun invoke(p1: Any?): Any {
        val content = p1 as LazyListIntervalContent
        val channels = visibleChannels
        val size = channels.size
        // Content type of each item is looked up in the channel list
        val contentType = `GlobalSnapshot$1$1$1`(2, channels)
        val itemContent =
            `ChannelScreenKt$LiveGroupsPanel$lambda$150$lambda$149$lambda$148$lambda$147$$inlined$items$default$4`(
                channels,
                query,
                onSelect,
                channels,
                cols,
                firstFocus
            )
        // A null key leaves the items keyed by position, and an empty channel list adds no items.
        content.items(size, null, contentType, ComposableLambdaImpl(-632812321, itemContent, true))
        return Unit
    }
}
