package app.zaldebex.player.ui.player

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of the channel-number entry: the range of valid numbers. */
@Composable
internal fun ChannelNumberRangeLabel(channels: List<*>) {
    // Numbering is 1-based, and the upper bound equals the list size.
    Text("Num\u00e9ro de 1 \u00e0 ${channels.size}")
}
