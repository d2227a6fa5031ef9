/*
 * Acts either as a click forwarder that works from an index or as the builder that fills a lazy
 * list with the captured items. The id 2 branch registers one entry per item, and the key, the
 * content type and the item content are all built over the same list.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.`GlobalSnapshot$1$1$1`
import androidx.datastore.core.`SimpleActor$1`

import app.zaldebex.player.`MainActivityKt$$ExternalSyntheticLambda28`
import app.zaldebex.player.ui.search.`SearchScreenKt$SearchScreen$lambda$8$lambda$7$lambda$6$$inlined$items$default$4`

import kotlin.jvm.functions.Function1

// 0 and 1 pass the item at the given index to the callback, 2 adds the items to a lazy list.
internal class MainMenuScreenLambda6(
    private val classId: Int,
    private val items: List<Any?>,
    private val onItemClick: Function1<Any?, Any?>
) : Function1<Any?, Unit> {

    /**
     * Fixes id 2, the lazy list builder.
     */
    constructor(items: List<Any?>, onItemClick: Function1<Any?, Any?>) : this(2, items, onItemClick)

    override fun invoke(p0: Any?) {
        when (this.classId) {
            0 -> {
                // An index outside the list throws instead of calling the handler.
                onItemClick.invoke(items[p0 as Int])
            }
            1 -> {
                onItemClick.invoke(items[p0 as Int])
            }
            else -> {
                val content = p0 as LazyListIntervalContent
                val keyFactory = `MainActivityKt$$ExternalSyntheticLambda28`(10, 0.toByte())
                // The item count is read from the list at the moment the builder runs.
                val size = items.size
                val key = `SimpleActor$1`(keyFactory, 8, items)
                val contentType = `GlobalSnapshot$1$1$1`(12, items)
                val itemContent = `SearchScreenKt$SearchScreen$lambda$8$lambda$7$lambda$6$$inlined$items$default$4`(1,
                    items, onItemClick)
                content.items(size, key, contentType, ComposableLambdaImpl(-1091073711, itemContent, true))
            }
        }
    }

}
