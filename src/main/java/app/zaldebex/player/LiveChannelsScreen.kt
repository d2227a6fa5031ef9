/*
 * Shows the live-channel screen: it reloads live streams, builds the group list for the sidebar
 * and hands the model's streams, EPG data and callbacks to one of two browsers, chosen by device
 * UI mode. Hidden categories, favorites and the recents setting are collected as state, so the
 * group list is rebuilt whenever any of them changes. Selection, favorites and hiding go back to
 * MainViewModel, while guide, catch-up, search and playback go through the NavHostController. The
 * caller owns the sidebar flag, which both browsers set through shared MutableState.
 */
package app.zaldebex.player

import android.content.Context
import android.content.res.Configuration
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.LIVE_PREVIEW_DEFAULT
import app.zaldebex.player.data.local.LIVE_RECENT_GROUP_DEFAULT
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.channels.ChannelScreen
import app.zaldebex.player.ui.channels.TvLiveBrowser

@Composable
internal fun AnimatedContentScope.LiveChannelsScreen(
    model: MainViewModel,
    context: Context,
    controller: NavHostController,
    sidebarOpen: MutableState<Boolean>,
    liveCategoryFocus: FocusRequester,
    parentalLocked: MutableState<Boolean>
) {
    // Reloads the live data whenever the live catalog size changes.
    LaunchedEffect(model.catalogCounts["live"]) {
        model.loadLiveStreams()
    }
    // Both collected values are also keys of the group list below, so an emission from either
    // rebuilds it.
    val hiddenCategories by model.hiddenCategories.collectAsState()
    val favorites by model.favorites.collectAsState()
    // Alternative categorie "Recenti": opt-in via paramètre (off -> aucun impact).
    // Les catégories spéciales (Favoris/Récents) ne passent Jamais par le filtrage parental.
    val appSettings = remember(context) { AppSettings(context.applicationContext) }
    // The default constants stand in until each settings flow emits its first value.
    val recentGroupEnabled by appSettings.liveRecentGroupEnabled.collectAsState(initial = LIVE_RECENT_GROUP_DEFAULT)
    val livePreviewEnabled by appSettings.livePreviewEnabled.collectAsState(initial = LIVE_PREVIEW_DEFAULT)
    // The list is recomputed only when a key changes. Reading parentalLocked.value here lets a
    // lock toggle rebuild it. With favorites present, recents on and 10 categories of which 2 are
    // hidden, the result has 10 entries: favorites, recents, then the 8 visible ones.
    val sidebarCategories = remember(model.categories, hiddenCategories, favorites, parentalLocked.value, recentGroupEnabled) {
        // A category is dropped when its id matches any hidden entry, or when the lock is on and
        // isParentalCategory accepts its name.
        val visible = model.categories.filterNot { category ->
            hiddenCategories.any { it.categoryId == category.categoryId } ||
                (parentalLocked.value && isParentalCategory(category.categoryName))
        }
        buildList {
            // The ids "-1" and "-2" are synthetic groups passed to the browsers like real
            // categories. The favorites group appears only while at least one favorite exists.
            if (favorites.isNotEmpty()) add(Category("-1", "⭐ FAVORIS", 0))
            if (recentGroupEnabled) add(Category("-2", "🕒 RÉCENTS", 0))
            addAll(visible)
        }
    }
    // Focusing a channel changes the selection only while preview is enabled. Opening a channel
    // always selects it. A TV (remote control, colour keys) gets the three-panel browser.
    val isFavorite = { id: Int -> favorites.any { it.streamId == id } }
    // The stream is selected before navigating, so the model already holds the opened channel. The
    // trailing Unit gives the lambda the (LiveStream) -> Unit shape that both browsers take.
    val onOpenChannel = { stream: LiveStream ->
        model.selectLiveStream(stream)
        OpenItemActions(model, controller, 0).invoke(stream)
        Unit
    }
    val onOpenSearch = { controller.navigate(Screen.Search.route) }
    // Kotlin's infix and binds tighter than ==, so the mode is masked first and then compared with
    // the television type.
    val isTv = context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK == Configuration.UI_MODE_TYPE_TELEVISION
    if (isTv) {
        // On TV the layout turns compact below 480 dp of screen height. The preview URL is null
        // while preview is off, and a settled channel is selected only when preview is on.
        TvLiveBrowser(
            streams = model.streams,
            groups = sidebarCategories,
            selectedGroupId = model.selectedLiveCategoryId,
            initialStreamId = model.selectedLiveStreamId,
            epgPrograms = model.epgPrograms,
            currentEpgMap = model.currentEpgMap,
            totalChannels = model.catalogCounts["live"],
            compact = LocalConfiguration.current.screenHeightDp < 480,
            groupsFocusRequester = liveCategoryFocus,
            isFavorite = isFavorite,
            onToggleFavorite = model::toggleFavorite,
            onGroupSelected = { LiveViewModelActions(model, 1).invoke(it) },
            onChannelSettled = { stream ->
                LiveViewModelActions(model, 2).invoke(stream)
                if (livePreviewEnabled) model.selectLiveStream(stream)
            },
            onOpenChannel = onOpenChannel,
            onGuide = { OpenItemActions(model, controller, 11).invoke(it) },
            onCatchup = { OpenItemActions(model, controller, 12).invoke(it) },
            onRevealNavigation = remember(sidebarOpen) { { sidebarOpen.value = true } },
            onHideNavigation = remember(sidebarOpen) { { sidebarOpen.value = false } },
            previewUrlFor = { if (livePreviewEnabled) model.liveUrlFor(it.streamId, it.directSource) else null },
            decodeEpgText = MainViewModel::decodeEpgText,
            onSearchKey = onOpenSearch,
            onHideChannel = { model.hideLiveChannel(it) }
        )
    } else {
        // Off TV, both the menu key and back open the sidebar, and overlayVisible mirrors that
        // same flag. Only the current-programme map is passed as EPG data.
        ChannelScreen(
            channels = model.streams,
            groups = sidebarCategories,
            initialGroupId = model.selectedLiveCategoryId,
            initialChannelId = model.selectedLiveStreamId,
            isFavorite = isFavorite,
            onToggleFavorite = model::toggleFavorite,
            onGroupSelected = model::selectLiveCategory,
            onChannelPlay = onOpenChannel,
            onChannelSelected = { stream ->
                if (livePreviewEnabled) model.selectLiveStream(stream)
            },
            overlayVisible = sidebarOpen.value,
            onMenuKey = remember(sidebarOpen) { { sidebarOpen.value = true } },
            externalFocusRequester = liveCategoryFocus,
            onSearchKey = onOpenSearch,
            onBack = remember(sidebarOpen) { { sidebarOpen.value = true } },
            onOpenGuide = { OpenItemActions(model, controller, 11).invoke(it) },
            onOpenCatchup = { OpenItemActions(model, controller, 12).invoke(it) },
            epgPrograms = model.currentEpgMap,
            decodeText = MainViewModel::decodeEpgText,
            onHideChannel = { model.hideLiveChannel(it) }
        )
    }
}
