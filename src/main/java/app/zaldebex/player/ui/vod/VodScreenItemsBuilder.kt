/*
 * Adds every entry of one list to a lazy list in a single items call. The item content is wrapped
 * in VodScreenInlinedItems4 over the list, both states and the function.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.`GlobalSnapshot$1$1$1`

/**
 * 向惰性列表添加 [list] 的全部条目（无 key）；[classId] 选择内容类型
 * 提供器与条目内容的变体。
 */
class VodScreenItemsBuilder(
    private val list: List<*>,
    private val state: MutableState<*>,
    private val state2: MutableState<*>,
    private val function: Function1<*, *>,
    private val classId: Int,
) : Function1<LazyListIntervalContent, Any?> {
    override fun invoke(p1: LazyListIntervalContent): Any? {
        // Both branches use the same composable key and pass no item key. They differ only in the
        // first argument of the content-type object and in the variant, 0 or 1, given to
        // VodScreenInlinedItems4.
        when (classId) {
            0 -> p1.items(
                count = list.size,
                key = null,
                contentType = `GlobalSnapshot$1$1$1`(24, list),
                itemContent = ComposableLambdaImpl(-632812321, VodScreenInlinedItems4(list, state, state2, function, 0), true),
            )
            else -> p1.items(
                count = list.size,
                key = null,
                contentType = `GlobalSnapshot$1$1$1`(20, list),
                itemContent = ComposableLambdaImpl(-632812321, VodScreenInlinedItems4(list, state, state2, function, 1), true),
            )
        }
        return Unit
    }
}
