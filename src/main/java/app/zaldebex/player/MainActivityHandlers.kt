/*
 * Dispatches one untyped callback argument to a main-screen handler chosen by kind, casting
 * receiver and captured to the types that handler needs. The handlers resolve a live stream URL,
 * remove a playlist, store a verified license and navigate, collect chosen streams into a map,
 * apply a quality index, pick a favorite by index, bind a player to a view, or record a row's
 * vertical offset. Kinds 3, 7 and unknown values return Unit.
 */
package app.zaldebex.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.lifecycle.viewModelScope
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.LaunchBlocks
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.settings.TvSettingsRows
import app.zaldebex.player.utils.LicenseAccess
import kotlinx.coroutines.launch

/**
 * Single-argument callback used by the main screen; [kind] selects which handler runs,
 * [receiver] and [captured] are the values it works with.
 */
class MainActivityHandlers(
    val receiver: Any?,
    val kind: Int,
    val captured: Any?
) : Function1<Any?, Any?> {
    /**
     * All casts are unchecked, so a kind paired with values of other types throws
     * ClassCastException.
     */
    override fun invoke(obj: Any?): Any? = when (kind) {
        0 -> {
            val vm = receiver as MainViewModel
            val showVod = captured as State<*>
            val item = obj as LiveStream
            // A false flag yields null and no URL is built.
            if (showVod.value as Boolean) vm.liveUrlFor(item.streamId, item.directSource) else null
        }
        1 -> {
            val vm = receiver as MainViewModel
            val onRemoved = captured as () -> Unit
            val playlist = obj as Playlist
            // The logout block is launched only when the removed playlist is the active one.
            if (playlist.id == vm.activePlaylistId.value) {
                vm.viewModelScope.launch(block = LaunchBlocks().logout(vm, onRemoved))
            }
            // Deletion runs in its own coroutine, unordered against logout; a null playlistDao
            // deletes nothing.
            vm.viewModelScope.launch { vm.playlistDao?.deletePlaylist(playlist) }
            Unit
        }
        2 -> {
            val navHost = receiver as NavHostController
            val keyVerified = captured as MutableState<LicenseAccess?>
            val verified = obj as LicenseAccess
            keyVerified.value = verified
            // Inclusive popUpTo removes activation from the back stack, so back does not return to
            // it.
            navHost.navigate("main_menu") { popUpTo("activation") { inclusive = true } }
        }
        4 -> {
            val wantedId = receiver as HashSet<Any?>
            val lookup = captured as LinkedHashMap<Any?, Any?>
            val item = obj as LiveStream
            // Later streams with a repeated id replace the stored value but keep the first
            // insertion position.
            if (wantedId.contains(item.streamId)) lookup.put(item.streamId, item)
            Unit
        }
        5 -> {
            val setQuality = receiver as Function1<Any?, Any?>
            val qualityIndex = captured as MutableIntState
            val newIndex = obj as Int
            // The state is set before setQuality runs.
            qualityIndex.intValue = newIndex
            setQuality(newIndex)
            Unit
        }
        6 -> {
            val items = receiver as ArrayList<FavoriteChannel>
            (captured as Function1<FavoriteChannel, Any?>).invoke(items[obj as Int])
            Unit
        }
        8 -> {
            val exoPlayer = receiver as ExoPlayer
            val playerResizeMode = captured as MutableIntState
            val view = obj as PlayerView
            view.player = exoPlayer
            view.resizeMode = playerResizeMode.intValue
        }
        9 -> {
            val acc = receiver as TvSettingsRows
            val label = captured as String
            val coords = obj as LayoutCoordinates
            // Stores the y offset within the parent under label, or 0 when there is no parent.
            acc.positions[label] = coords.parentLayoutCoordinates?.localPositionOf(coords, Offset.Zero)?.y ?: 0f
        }
        else -> Unit
    }
}
