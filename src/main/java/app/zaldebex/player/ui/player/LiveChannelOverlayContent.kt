/*
 * Holds every argument of one LiveChannelOverlay call and replays that call as a two-argument
 * function. invoke treats its first argument as the ComposerImpl and passes it to
 * LiveChannelOverlay with the stored values, so each invocation renders the same categories,
 * channels and selections.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater

import kotlin.Unit

class LiveChannelOverlayContent(
    private val categories: List<Any?>,
    private val channels: List<Any?>,
    private val channelGroups: List<Any?>,
    private val selectedCategoryIndex: Int,
    private val favorites: List<Any?>,
    private val selectedChannelIndex: Int,
    private val showCategories: Boolean,
    private val isLoading: Boolean,
    private val channelSpacing: Float,
    private val highlight: Boolean,
    private val onCategorySelected: (Any?) -> Any?,
    private val onChannelSelected: (Any?) -> Any?,
    private val changed: Int,
    private val changed1: Int
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any {
        // The first flag word goes through updateChangedFlags with its lowest bit set, while the
        // second goes through unchanged.
        LiveChannelOverlay(
            categories, channels, channelGroups,
            selectedCategoryIndex, favorites,
            selectedChannelIndex, showCategories,
            isLoading, channelSpacing, highlight,
            onCategorySelected, onChannelSelected,
            p1 as ComposerImpl, Updater.updateChangedFlags(changed or 1),
            Updater.updateChangedFlags(changed1)
        )
        return Unit
    }
}
