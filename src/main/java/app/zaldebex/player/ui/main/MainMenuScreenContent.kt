/*
 * Wraps one MainMenuScreen call as a function of a Composer and an Int, keeping every argument in
 * fields so the screen can be drawn again with identical values. invoke passes the fields through
 * in their declared order, then adds the composer it receives; its own Int argument is ignored.
 * The constructor's changed parameter is not kept as a field.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

class MainMenuScreenContent(
    val topChannels: List<Any?>,
    val shelfItems: ArrayList<Any?>,
    val documentaries: List<Any?>,
    val recentMovies: List<Any?>,
    val watchHistory: List<Any?>,
    val showHero: Boolean,
    val showDocumentaries: Boolean,
    val compact: Boolean,
    val watchProgress: Map<Any?, Any?>,
    val onChannelClick: (Any?) -> Unit,
    val onAction1: () -> Unit,
    val onAction2: () -> Unit,
    val onAction3: () -> Unit,
    val onAction4: () -> Unit,
    val onAction5: () -> Unit,
    val showHeader: Boolean,
    val onMovieClick: (Any?) -> Unit,
    val onDocumentaryClick: (Any?) -> Unit,
    val onShelfClick: (Any?) -> Unit,
    val onWatchHistoryClick: (Any?) -> Unit,
    val onWatchProgressClick: (Any?) -> Unit,
    val focusRequester: FocusRequester,
    val onSettingsClick: () -> Unit,
    val selectedIndex: Int,
    val onProfileClick: (Any?) -> Unit,
    val onHelpClick: (Any?) -> Unit,
    val heroMovies: List<Any?>,
    val onSeeAllClick: (Any?) -> Unit,
    changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, p2: Int) {
        // The changed mask passed on is always built from the constant 1 through
        // updateChangedFlags, not from any flags given to the constructor or to invoke.
        MainMenuScreen(
            topChannels,
            shelfItems,
            documentaries,
            recentMovies,
            watchHistory,
            showHero,
            showDocumentaries,
            compact,
            watchProgress,
            onChannelClick,
            onAction1,
            onAction2,
            onAction3,
            onAction4,
            onAction5,
            showHeader,
            onMovieClick,
            onDocumentaryClick,
            onShelfClick,
            onWatchHistoryClick,
            onWatchProgressClick,
            focusRequester,
            onSettingsClick,
            selectedIndex,
            onProfileClick,
            onHelpClick,
            heroMovies,
            onSeeAllClick,
            composer,
            updateChangedFlags(1)
        )
    }
}
