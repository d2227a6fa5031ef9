/*
 * Builds the lazy-grid interval for one list, choosing between two fixed set-ups by classId. Both
 * use the list size as the item count. Both wrap VodScreenInlinedItems5 over the same list,
 * function and state, passing it variant 0 or 1 so that each item is drawn with the matching
 * content.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.foundation.lazy.grid.LazyGridInterval
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.`LazyGridState$Companion$Saver$1`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.`GlobalSnapshot$1$1$1`
import androidx.datastore.core.`SimpleActor$1`
import kotlin.coroutines.`CombinedContext$$ExternalSyntheticLambda0`

/**
 * 向惰性网格添加一个包含 [list] 全部条目的区间；[classId] 选择 key、
 * 内容类型提供器与条目内容的变体。
 * 区间参数依次为 key、跨度、内容类型、条目内容。
 */
class VodScreenGridItemsBuilder(
    private val list: List<*>,
    private val function: Function1<*, *>,
    private val state: MutableState<*>,
    private val classId: Int,
) : Function1<LazyGridIntervalContent, Any?> {
    override fun invoke(p1: LazyGridIntervalContent): Any? {
        when (classId) {
            // Only classId 0 passes a null key, so its items are keyed by position; every other
            // value supplies a key object built over the list.
            0 -> p1.intervals.addInterval(
                list.size,
                LazyGridInterval(
                    null,
                    `LazyGridState$Companion$Saver$1`.`INSTANCE$1`,
                    `GlobalSnapshot$1$1$1`(25, list),
                    ComposableLambdaImpl(699646206, VodScreenInlinedItems5(list, function, state, 0), true),
                ),
            )
            else -> p1.intervals.addInterval(
                list.size,
                LazyGridInterval(
                    `SimpleActor$1`(`CombinedContext$$ExternalSyntheticLambda0`(1), 10, list),
                    `LazyGridState$Companion$Saver$1`.`INSTANCE$1`,
                    `GlobalSnapshot$1$1$1`(21, list),
                    ComposableLambdaImpl(1229287273, VodScreenInlinedItems5(list, function, state, 1), true),
                ),
            )
        }
        // The interval is added to the grid's intervals as a side effect, and the result is always
        // Unit.
        return Unit
    }
}
