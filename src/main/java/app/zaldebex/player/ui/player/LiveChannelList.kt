/*
 * Supplies the body of a lazy list of live channels: each call adds one item per entry in list,
 * and every item's content comes from a LiveChannelItemContent holding the same settings.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.Dp
import kotlin.time.Duration

internal class LiveChannelList(
    private val list: List<*>,
    private val selectedIndex: Int,
    private val showOverlay: Boolean,
    private val onChannelClick: (Int) -> Unit,
    private val isFocused: Boolean,
    private val itemSpacing: Dp,
    private val itemHeight: Dp,
    private val duration: Duration,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // Items carry no key, so Compose tracks them by position, and the contentType lambda
        // returns null for each index, which puts every row in one reuse group.
        lazyListScope.items(
            count = list.size,
            key = null,
            contentType = { index -> list[index]; null },
            itemContent = LiveChannelItemContent(
                list,
                selectedIndex,
                showOverlay,
                onChannelClick,
                isFocused,
                itemSpacing,
                itemHeight,
                duration
            )
        )
    }
}
