package app.zaldebex.player

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.LIVE_PREVIEW_DEFAULT
import app.zaldebex.player.data.local.LIVE_RECENT_GROUP_DEFAULT
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.channels.ChannelScreen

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
        // This also runs on first composition, and a null count still counts as a key.
        model.loadLiveStreams()
    }
    val hiddenCategories by model.hiddenCategories.collectAsState()
    val favorites by model.favorites.collectAsState()
    // Alternative categorie "Recenti": opt-in via paramètre (off -> aucun impact).
    // Les catégories spéciales (Favoris/Récents) ne passent Jamais par le filtrage parental.
    val appSettings = remember(context) { AppSettings(context.applicationContext) }
    // The defaults apply until the settings flow first emits, so the first frame can briefly
    // disagree with the stored values.
    val recentGroupEnabled by appSettings.liveRecentGroupEnabled.collectAsState(initial = LIVE_RECENT_GROUP_DEFAULT)
    val livePreviewEnabled by appSettings.livePreviewEnabled.collectAsState(initial = LIVE_PREVIEW_DEFAULT)
    // Reading parentalLocked.value in the keys makes toggling the lock rebuild the list.
    // livePreviewEnabled is left out because the list does not use it.
    val sidebarCategories = remember(model.categories, hiddenCategories, favorites, parentalLocked.value, recentGroupEnabled) {
        val visible = model.categories.filterNot { category ->
            hiddenCategories.any { it.categoryId == category.categoryId } ||
                (parentalLocked.value && isParentalCategory(category.categoryName))
        }
        // The special entries are added after filtering, so hidden and parental rules never drop
        // them. The order is Favorites, then Recents, then the real categories.
        buildList {
            // Favorites appears only when at least one favorite exists, but Recents appears
            // whenever it is enabled, even if it is empty.
            if (favorites.isNotEmpty()) add(Category("-1", "⭐ FAVORIS", 0))
            if (recentGroupEnabled) add(Category("-2", "🕒 RÉCENTS", 0))
            addAll(visible)
        }
    }
    // Focusing a channel changes the selection only while preview is enabled. Opening a channel
    // always selects it.
    ChannelScreen(
        streams = model.streams,
        categories = sidebarCategories,
        selectedCategoryId = model.selectedLiveCategoryId,
        selectedStreamId = model.selectedLiveStreamId,
        epgProgramsForSelected = model.epgPrograms,
        isFavorite = { id: String -> id in favorites },
        onSelectCategory = model::selectLiveCategory,
        onSelectChannel = model::selectLiveStream,
        onOpenChannel = {
            model.selectLiveStream(it)
            controller.navigate(PlayerRoute)
        },
        onToggleFavorite = model::toggleFavorite,
        sidebarOpen = sidebarOpen.value,
        onOpenSidebar = remember(sidebarOpen) { { sidebarOpen.value = true } },
        onDismissSidebar = remember(sidebarOpen) { { sidebarOpen.value = false } },
        onExitToTabs = remember(sidebarOpen) { { sidebarOpen.value = true } },
        streamCount = model.catalogCounts["live"],
        firstEntryFocusRequester = liveCategoryFocus,
        onOpenFocusedChannel = {
            model.selectLiveStream(it)
            controller.navigate(PlayerRoute)
        },
        onHideFocusedChannel = { model.hideLiveChannel(it) },
        epgPreviewByStream = model.currentEpgMap,
        onChannelFocused = { stream ->
            if (livePreviewEnabled) model.selectLiveStream(stream)
        },
        onOpenSearch = { query ->
            model.searchQuery = query
            controller.navigate(NavScreen.Search.route)
        }
    )
}
