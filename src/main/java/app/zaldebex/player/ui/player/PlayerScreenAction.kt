/*
 * Packs two unrelated callbacks behind one (Any?) -> Any class, picked by a classId that the
 * chosen public constructor sets. Id 0 handles a category pick: it records the category's
 * position, forwards the category, resets the channel index to 0 and hides the menu and overlay.
 * Id 1 ignores its argument, keeps the screen on and returns a SystemLivePlayerDisposer wired to
 * the same states. The shared fields hold different types per id, so each branch casts them back.
 */
package app.zaldebex.player.ui.player

import android.app.Activity
import android.view.WindowManager
import android.widget.VideoView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.Category
import okhttp3.OkHttpClient

internal class PlayerScreenAction private constructor(
    private val classId: Int,
    private val source: Any?,
    private val callback: Any?,
    private val indexState: MutableIntState,
    private val resetState: Any,
    private val menuVisibleState: MutableState<*>,
    private val overlayVisibleState: MutableState<*>,
) : (Any?) -> Any {

    /**
     * For id 1 the fields are reused: source holds activity and callback holds client. resetState
     * holds nativePlayer, menuVisibleState holds videoView and overlayVisibleState holds
     * playbackRelay.
     */
    constructor(
        activity: Activity?,
        indexState: MutableIntState,
        videoView: MutableState<VideoView?>,
        playbackRelay: MutableState<SystemPlaybackRelay?>,
        client: OkHttpClient,
        nativePlayer: MutableState<Any?>,
    ) : this(1, activity, client, indexState, nativePlayer, videoView, playbackRelay)

    /**
     * For id 0 each state lands in the field of the matching name, with categories as source and
     * onCategorySelected as callback.
     */
    constructor(
        categories: List<Category>,
        onCategorySelected: (Category) -> Unit,
        indexState: MutableIntState,
        resetState: MutableIntState,
        menuVisibleState: MutableState<Boolean>,
        overlayVisibleState: MutableState<Boolean>,
    ) : this(0, categories, onCategorySelected, indexState, resetState, menuVisibleState, overlayVisibleState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?): Any {
        return when (classId) {
            0 -> {
                val categories = source as List<Category>
                val onCategorySelected = callback as (Category) -> Unit
                val category = p0 as Category
                categoriesIndex(categories, category)
                onCategorySelected(category)
                (resetState as MutableIntState).liveChannelIndex(0)
                (menuVisibleState as MutableState<Boolean>).value = false
                (overlayVisibleState as MutableState<Boolean>).liveChannelOverlayVisible(false)
                Unit
            }
            else -> {
                val activity = source as Activity?
                val client = callback as OkHttpClient
                // With a null activity or window the screen-on step is skipped, but the disposer
                // is still built and returned.
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                SystemLivePlayerDisposer(
                    activity,
                    indexState,
                    menuVisibleState as MutableState<VideoView?>,
                    overlayVisibleState as MutableState<SystemPlaybackRelay?>,
                    client,
                    resetState as MutableState<Any?>,
                )
            }
        }
    }

    // Selects the category's position, falling back to the first entry when it is not in the list.
    private fun categoriesIndex(categories: List<Category>, category: Category) {
        indexState.intValue = categories.indexOf(category).coerceAtLeast(0)
    }
}
