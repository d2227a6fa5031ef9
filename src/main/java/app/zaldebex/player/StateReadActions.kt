/*
 * Exposes a Compose State as a one-argument function: selector 0 reports whether an Int stream id
 * belongs to a FavoriteChannel list; other selectors call the stored function.
 */
package app.zaldebex.player

import androidx.compose.runtime.State
import app.zaldebex.player.data.local.FavoriteChannel

class StateReadActions(val state: State<*>, val classId: Int) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        when (classId) {
            0 -> {
                // Whether the given stream id is among the favorite channels.
                val streamId = obj as Int
                val favorites = state.value as List<*>
                return favorites.any { (it as FavoriteChannel).streamId == streamId }
            }
            else -> {
                (state.value as Function0<*>).invoke()
                return Unit
            }
        }
    }
}
