package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableState

/**
 * 按 [classId] 分派的状态修改 lambda：
 *  - 1、2：将 [state] 置空
 *  - 3-6：将 [state] 置为 false
 *  - 其余（含 0）：排序方式按 "recent" → "title" → "rating" → "recent" 循环
 */
class VodScreenResetAction(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            1, 2 -> state.value = null
            3, 4, 5, 6 -> state.value = false
            else -> {
                // A null value is neither "recent" nor "title", so it restarts the cycle at
                // "recent". A non-String value throws here.
                val value = state.value as String?
                state.value = when {
                    value == "recent" -> "title"
                    value != "title" -> "recent"
                    else -> "rating"
                }
            }
        }
        return Unit
    }
}
