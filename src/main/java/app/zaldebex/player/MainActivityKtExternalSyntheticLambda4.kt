/*
 * Composes the main screen's content for a caller that passes in content padding, and skips the
 * whole body when the padding and the change flags show nothing changed. It collects the view
 * model's flows as Compose state, shows an update dialog while a release is available, and may
 * draw a mobile side rail. It then lays out a column that can show the continue-watching dialog
 * and always hosts the navigation graph. Callbacks and the graph builder are remembered through
 * the composer, so they are rebuilt only when one of their inputs changes. Start and end group
 * calls are paired on every path, which keeps the composition's group structure balanced.
 */
package app.zaldebex.player

import android.content.Context

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`AnimationEndReason$EnumUnboxingLocalUtility`
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.FillWholeMaxSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Top
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.`padding_qDBjuR0$default`
import androidx.compose.material3.AlertDialog_Oix01E0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.sqlite.SQLite

import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.main.ContinueWatchingDialog
import app.zaldebex.player.ui.main.tvContinueHistory
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.ZaldebexRelease

import kotlin.text.`StringsKt__StringsKt$$ExternalSyntheticLambda0`

/**
 * Each field is captured once at construction and read by invoke on every recomposition; state
 * holders are read through value, so each pass sees their current contents.
 */
class MainActivityKtExternalSyntheticLambda4(
    @JvmField val mainViewModel: MainViewModel,
    @JvmField val isMobile: Boolean,
    @JvmField val isTv: Boolean,
    @JvmField val sideRailItems: List<*>,
    @JvmField val onRailSelect: Function1<*, *>,
    title: String,
    @JvmField val backStackEntryState: MutableState<*>,
    @JvmField val sideRailState: MutableState<*>,
    items: List<*>,
    enabled: Boolean,
    @JvmField val searchFocusRequester: FocusRequester,
    @JvmField val railFocusRequester: FocusRequester,
    @JvmField val homeFocusRequester: FocusRequester,
    @JvmField val settingsFocusRequester: FocusRequester,
    @JvmField val playerFocusRequester: FocusRequester,
    activity: MainActivity,
    @JvmField val navController: NavHostController,
    @JvmField val showContinueDialog: MutableState<*>,
    @JvmField val homeState: MutableState<*>,
    @JvmField val context: Context,
    @JvmField val searchQueryState: MutableState<*>,
    @JvmField val activationManager: ActivationManager,
    @JvmField val searchResultsState: MutableState<*>,
    @JvmField val selectedCategoryState: MutableState<*>
) : Function3<Any?, Any?, Any?, Any> {

    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?): Any {
        val contentPadding = obj as PaddingValues
        val composer = obj2 as ComposerImpl
        val changed = obj3 as Int
        // When bits 1 and 2 of changed are 0, the padding is compared here, adding 4 if it changed
        // or 2 if not. With changed = 16 and the same padding the flags become 18, and 18 and 0x13
        // is 18, so the body is skipped if the composer is skipping; a new padding gives 20, which
        // masks to 16, and the body runs.
        if (((if ((changed and 6) == 0) changed or (if (composer.changed(contentPadding)) 4 else 2) else changed) and 0x13) != 18
            || !composer.skipping) {
            val model = mainViewModel
            // Playlists start as an empty list until the flow emits.
            val playlistsState = Updater.collectAsState(model.playlists, emptyList<Playlist>(), composer, 2)
            val activePlaylistIdState = Updater.collectAsState(model.activePlaylistId, composer)
            // Finds the playlist whose id matches the active playlist id
            val iterator = (playlistsState.value as List<*>).iterator()
            var found: Any? = null
            // The loop stops at the first playlist whose id equals the active id. A null active id
            // never matches, so the scan runs to the end and found is reset to null, exactly as
            // when no playlist matches.
            do {
                if (!iterator.hasNext()) {
                    found = null
                    break
                }
                found = iterator.next()
                val id = (found as Playlist).id
                val activeId = activePlaylistIdState.value as Int?
            } while (activeId == null || id != activeId)
            val activePlaylist = found as Playlist?
            if (activePlaylist != null) {
                activePlaylist.expiresAtMillis
            }
            // The remaining flows are collected here so the graph builder below can capture them
            // as State objects.
            val watchHistoryState = Updater.collectAsState(model.watchHistory, composer)
            val homeBannerState = Updater.collectAsState(model.showHomeBanner, composer)
            val continueWatchingState = Updater.collectAsState(model.showContinueWatching, composer)
            val topDocumentariesState = Updater.collectAsState(model.showTopDocumentaries, composer)
            val subtitleLangState = Updater.collectAsState(model.preferredSubtitleLang, composer)
            val networkBufferState = Updater.collectAsState(model.networkBuffer, composer)
            val liveStreamFormatState = Updater.collectAsState(model.liveStreamFormat, composer)
            val playerEngineState = Updater.collectAsState(model.playerEngine, composer)
            val currentDnsState = Updater.collectAsState(model.currentDns, composer)
            // A non-null release opens the update dialog; without one, the else branch still opens
            // a group so the end call after the branch has a group to close.
            val updateInfo = model.updateAvailable as ZaldebexRelease?
            val empty = Composer.Empty
            val viewModel: MainViewModel
            if (updateInfo != null) {
                // Update dialog shown while a newer release is available
                val remembered = `AnimationEndReason$EnumUnboxingLocalUtility`.m(composer, 1888591231, 1849434622)
                // The remembered value is used unless the slot is still empty, in which case the
                // helper call supplies the focus requester.
                val focusRequester = (if (remembered == empty) `Scale$$ExternalSyntheticOutline0`.m(composer)
                    else remembered) as FocusRequester
                composer.end(false)
                val downloadProgressState = Updater.collectAsState(model.downloadProgress, composer)
                val updateErrorState = Updater.collectAsState(model.updateError, composer)
                composer.startReplaceableGroup(5004770)
                val modelChanged = composer.changedInstance(model)
                var dismissValue = composer.rememberedValue()
                // The dismiss callback is rebuilt only when the model instance changes or nothing
                // is remembered yet, so the dialog keeps one callback across recompositions.
                if (modelChanged || dismissValue == empty) {
                    dismissValue = ViewModelCommands(model, 0)
                    composer.updateRememberedValue(dismissValue)
                }
                val onDismiss = dismissValue as Function0<*>
                composer.end(false)
                val release = updateInfo
                viewModel = model
                // The dialog gets four composable slots, each wrapping a handler with the release,
                // the model and the progress or error state it needs; the fixed keys passed to
                // composableLambda keep each slot's identity stable between passes.
                AlertDialog_Oix01E0(onDismiss,
                    composableLambda(composer, 452479881,
                        MainActivityKtExternalSyntheticLambda23(release, viewModel, focusRequester,
                            downloadProgressState, updateErrorState)), null,
                    composableLambda(composer, 1856349067,
                        MainActivityKtExternalSyntheticLambda24(viewModel, 0, downloadProgressState)),
                    composableLambda(composer, -1034749043,
                        `StringsKt__StringsKt$$ExternalSyntheticLambda0`(2, downloadProgressState)),
                    composableLambda(composer, -332814450,
                        MainActivityKtExternalSyntheticLambda18(release, downloadProgressState, updateErrorState, 2)),
                    null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772592, 16276)
            } else {
                viewModel = model
                composer.startReplaceableGroup(1860729702)
            }
            // Closes whichever group the if or the else branch opened.
            composer.end(false)
            val companion: Modifier.Companion = Modifier
            // The side rail appears only when isMobile and isTv are both true. It receives the
            // destination of the current back stack entry, or null when there is none.
            if (isMobile && isTv) {
                composer.startReplaceableGroup(1891947415)
                val backStackEntry = backStackEntryState.value as NavBackStackEntry?
                val destination = if (backStackEntry != null) backStackEntry.destination else null
                val railModifier = companion.padding(contentPadding)
                MobileSideRail(sideRailItems, destination, onRailSelect, railModifier, composer, 6)
                composer.end(false)
            } else {
                composer.startReplaceableGroup(1860729702)
                composer.end(false)
            }
            // These empty groups keep the group layout the same on every pass.
            composer.startReplaceableGroup(1860729702)
            composer.end(false)
            composer.startReplaceableGroup(1860729702)
            composer.end(false)
            // The column fills the whole available size and is inset by the content padding.
            val columnModifier = FillWholeMaxSize.padding(contentPadding).then(companion)
            composer.startReplaceableGroup(-483455358)
            val measurePolicy = columnMeasurePolicy(Top, Alignment.Start, composer)
            composer.startReplaceableGroup(-1323940314)
            val compoundKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalScope()
            val nodeConstructor = ComposeUiNode.Constructor
            val materializer = modifierMaterializerOf(columnModifier)
            composer.startReusableNode()
            // A node is created while content is being inserted and reused on later passes.
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The composite key hash is written only on insert or when the remembered hash
            // differs, which avoids a redundant update.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(0, materializer, SkippableUpdater(composer), composer, 2058660585)
            composer.startReplaceableGroup(595876188)
            composer.end(false)
            val continueDialogState = showContinueDialog
            // The continue-watching dialog is shown only while the flag is true, and the watch
            // history is passed through tvContinueHistory before it reaches the dialog.
            val showDialog = continueDialogState.value as Boolean
            val controller = navController
            if (showDialog) {
                composer.startReplaceableGroup(629878352)
                val history = tvContinueHistory(watchHistoryState.value as List<WatchHistoryItem>)
                composer.startReplaceableGroup(5004770)
                val dialogChanged = composer.changed(continueDialogState)
                var dismissValue = composer.rememberedValue()
                if (dialogChanged || dismissValue == empty) {
                    dismissValue = MainActivityKtExternalSyntheticLambda27(continueDialogState, 0)
                    composer.updateRememberedValue(dismissValue)
                }
                val onDismiss = dismissValue as () -> Unit
                composer.end(false)
                composer.startReplaceableGroup(-1746271574)
                // The select callback depends on the flag, the view model and the nav controller,
                // so a change in any of them rebuilds it.
                val selectChanged = composer.changed(continueDialogState) or composer.changedInstance(viewModel) or
                    composer.changedInstance(controller)
                var selectValue = composer.rememberedValue()
                if (selectChanged || selectValue == empty) {
                    selectValue = MainActivityKtExternalSyntheticLambda21(viewModel, controller, continueDialogState, 0)
                    composer.updateRememberedValue(selectValue)
                }
                val onSelect = selectValue as (WatchHistoryItem) -> Unit
                composer.end(false)
                ContinueWatchingDialog(history, onDismiss, onSelect, composer, 0)
            } else {
                composer.startReplaceableGroup(595876188)
            }
            composer.end(false)
            // The nav host takes the column's remaining height, and gets 76 dp of start padding
            // under the same condition that shows the side rail.
            val contentModifier = ColumnScopeInstance.`weight$default`()
                .then(if (isMobile && isTv) `padding_qDBjuR0$default`(companion, 76.0f, 0.0f, 0.0f, 0.0f, 14) else companion)
            composer.startReplaceableGroup(-1224400529)
            // Every input captured by the graph builder is checked here; a change to any of them,
            // or an empty slot, creates a new builder, so the graph never keeps an older view
            // model, controller or state object.
            var invalid = composer.changedInstance(viewModel) or composer.changedInstance(controller)
            invalid = invalid or composer.changed(homeState) or composer.changed(watchHistoryState) or
                composer.changed(homeBannerState) or composer.changed(continueWatchingState) or
                composer.changed(topDocumentariesState)
            invalid = invalid or composer.changed(sideRailState) or composer.changed(isTv) or composer.changed(onRailSelect)
            invalid = invalid or composer.changedInstance(context)
            invalid = invalid or composer.changed(searchQueryState) or composer.changed(playlistsState)
            invalid = invalid or composer.changedInstance(activationManager) or composer.changed(currentDnsState) or
                composer.changed(networkBufferState) or composer.changed(liveStreamFormatState) or
                composer.changed(playerEngineState) or composer.changed(subtitleLangState)
            var graphValue = composer.rememberedValue()
            if (invalid || graphValue == empty) {
                val graphBuilder = MainActivityKtExternalSyntheticLambda22(viewModel, controller, searchResultsState,
                    selectedCategoryState, railFocusRequester, isTv, sideRailState, onRailSelect, homeState,
                    watchHistoryState, homeBannerState, continueWatchingState, topDocumentariesState,
                    searchFocusRequester, context, searchQueryState, homeFocusRequester, settingsFocusRequester,
                    playerFocusRequester, activationManager, playlistsState, currentDnsState, networkBufferState,
                    liveStreamFormatState, playerEngineState, subtitleLangState)
                composer.updateRememberedValue(graphBuilder)
                graphValue = graphBuilder
            }
            val builder = graphValue as Function1<*, *>
            composer.end(false)
            // The host builds its graph from the remembered builder, and the controller drives
            // navigation.
            SQLite.NavHost(controller, contentModifier, builder, composer, 48)
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
            composer.startReplaceableGroup(1860729702)
            composer.end(false)
        } else {
            // Nothing changed and skipping is allowed, so the previous output is kept.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
