/*
 * Turns one untyped callback argument into a MainViewModel call chosen by kind: toggling a live
 * stream's favorite, loading a category's streams, or loading a channel's EPG.
 */
package app.zaldebex.player

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel

/**
 * Single-argument callback that forwards live TV selections to [viewModel]; [kind] selects the action.
 */
class LiveViewModelActions(
    val viewModel: MainViewModel,
    val kind: Int
) : Function1<Any?, Any?> {
    /**
     * Any kind other than 0 or 1 takes the else branch, and each branch casts obj unchecked, so a
     * mismatched argument throws ClassCastException.
     */
    override fun invoke(obj: Any?): Any? = when (kind) {
        0 -> {
            viewModel.toggleFavorite(obj as LiveStream)
            Unit
        }
        1 -> {
            // Usage is recorded before the streams for the same category id are fetched.
            viewModel.recordLiveCategoryUsage((obj as Category).categoryId)
            viewModel.fetchStreams((obj as Category).categoryId)
            Unit
        }
        else -> {
            val item = obj as LiveStream
            viewModel.selectedChannelIcon = item.streamIcon
            viewModel.selectedChannelName = item.name
            viewModel.fetchEpg(item.streamId, item.epgChannelId)
            Unit
        }
    }
}
