package app.zaldebex.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A destination of the navigation bar or rail. The objects live in Home.kt, Live.kt, Films.kt,
 * Series.kt, Guide.kt, Playlists.kt and Settings.kt; callers reach them as Screen.Home etc.
 */
sealed class Screen(val icon: ImageVector, val route: String, val label: String) {
    object Search : Screen(Icons.Default.Search, "search", "Recherche")

    companion object {
        val Home get() = app.zaldebex.player.Home
        val Live get() = app.zaldebex.player.Live
        val Films get() = app.zaldebex.player.Films
        val Series get() = app.zaldebex.player.Series
        val Guide get() = app.zaldebex.player.Guide
        val Playlists get() = app.zaldebex.player.Playlists
        val Settings get() = app.zaldebex.player.Settings
    }
}
