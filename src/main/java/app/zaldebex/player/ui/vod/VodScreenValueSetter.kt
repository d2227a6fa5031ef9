package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

/**
 * 按 [classId] 分派的单参 lambda：
 *  - 0、1：把传入的字符串写入 [state]
 *  - 其余：把焦点状态的 isFocused 写入 [state]
 */
class VodScreenValueSetter(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            // A null or non-String argument throws a ClassCastException. The other ids require a
            // FocusState.
            0, 1 -> state.value = p1 as String
            else -> state.value = (p1 as FocusState).isFocused
        }
        return Unit
    }
}
