package app.zaldebex.player


import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.navigation.NavBackStackEntry

import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.settings.ListManagementScreen

/** Navigation content of the list management route: hidden categories per content type. */
internal fun listManagementContent(
    model: MainViewModel,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val hiddenCategoriesState by model.hiddenCategories.collectAsState()
    // Selected content type: "live", "vod" or "series".
    var type by remember { mutableStateOf("live") }
    val categories = when (type) {
        "live" -> model.categories
        "vod" -> model.vodCategories
        "series" -> model.seriesCategories
        else -> emptyList()
    }
    ListManagementScreen(
        categories = categories,
        hiddenIds = hiddenCategoriesState.map { it.categoryId },
        typeLabel = type,
        onSelectType = { type = it },
        onHideAll = { model.hideAllCategories(type, it) },
        onHideCategory = { categoryId, categoryName -> model.hideCategory(categoryId, categoryName, type) },
        onUnhideCategory = { model.unhideCategory(it) },
        onUnhideAll = { model.unhideAllCategories(type) },
    )
}

/** Callback that stores a new playlist from name, server url, username and password. */
internal fun addPlaylistAction(
    model: MainViewModel,
): (String, String, String, String) -> Unit = { name, url, username, password ->
    model.addPlaylist(name, url, username, password)
}
