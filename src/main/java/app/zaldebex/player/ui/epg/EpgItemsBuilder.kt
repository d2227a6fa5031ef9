/*
 * Fills a lazy list with one NHostItem per EpgProgram. Every item receives the whole list and the
 * same MutableState holding the current program or null, so all items share that state.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.ui.PosterPreloaderLambda

// Adds one lazy item per list entry; only the last variant supplies item keys.
internal class EpgItemsBuilder(
    private val list: List<EpgProgram>,
    private val state: MutableState<EpgProgram?>,
    private val classId: Int,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        val builder = scope
        val size = list.size
        val nullable = null
        // classId does not map directly to the item variant: 0 gives variant 2, 1 gives variant 1,
        // and any other value gives variant 3. The keys in the last branch must be distinct for
        // each entry, because the lazy list rejects duplicate keys.
        when (classId) {
            0 -> builder.items(
                count = size,
                key = nullable,
                contentType = EpgKey(7, list),
                itemContent = NHostItem(list, state, 2)
            )

            1 -> builder.items(
                count = size,
                key = nullable,
                contentType = EpgKey(6, list),
                itemContent = NHostItem(list, state, 1)
            )

            else -> builder.items(
                count = size,
                key = EpgItemKey(PosterPreloaderLambda(26), 11, list),
                contentType = EpgKey(23, list),
                itemContent = NHostItem(list, state, 3)
            )
        }
    }
}
