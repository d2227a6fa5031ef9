/*
 * Draws one channel of a catch-up list inside a lazy list, as a landscape row or a filter chip
 * depending on classId. Content reads items[index], marks it selected when its streamId matches
 * the selected id, and gives it a remembered click lambda that passes the channel to the callback.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.zaldebex.player.data.model.LiveStream

internal class MobileCatchupChannelItemContent(
    private val items: List<LiveStream>,
    private val selectedChannelId: Int?,
    private val onChannelSelected: (LiveStream) -> Unit,
    // 0 renders the channel as a landscape list row, anything else as a filter chip
    private val classId: Int,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must lie within items, or this throws IndexOutOfBoundsException.
        val channel = items[index]
        when (classId) {
            0 -> {
                val name = channel.name
                // A null selectedChannelId leaves every channel unselected.
                val selected = selectedChannelId != null && channel.streamId == selectedChannelId
                // Keyed on callback and channel, so recomposition reuses the same lambda until
                // either changes.
                val onClick = remember(onChannelSelected, channel) { { onChannelSelected(channel) } }
                LandscapeListRow(name, selected, onClick)
            }
            else -> {
                val selected = selectedChannelId != null && channel.streamId == selectedChannelId
                val onClick = remember(onChannelSelected, channel) { { onChannelSelected(channel) } }
                FilterChip(
                    selected = selected,
                    onClick = onClick,
                    label = { Text(channel.name) },
                )
            }
        }
    }
}
