/*
 * Two behaviours, chosen by id, share one class and one mutable field. Id 0 is a key handler that
 * opens the sidebar, and id 1 copies a disallow-intercept flag into a pointer interop filter. The
 * field is typed Any? because its meaning depends on the id.
 */
package app.zaldebex.player.ui.main

import android.view.KeyEvent

import androidx.compose.ui.input.pointer.PointerInteropFilter

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

// 0 handles key events for the hero, 1 forwards the disallow-intercept flag to a pointer interop filter.
internal class HomeHeroKeyLambda private constructor(private val classId: Int) : Function1<Any?, Any> {
    // Sidebar callback for id 0, pointer interop filter for id 1
    var onSidebarRequested: Any? = null

    constructor(onSidebarRequested: Function0<*>?) : this(0) {
        this.onSidebarRequested = onSidebarRequested
    }

    /**
     * With id 1 the field starts null, so invoke does nothing until a filter is assigned to it.
     */
    constructor() : this(1)

    override fun invoke(p0: Any?): Any {
        return when (this.classId) {
            0 -> {
                val nativeKeyEvent: KeyEvent = (p0 as androidx.compose.ui.input.key.KeyEvent).nativeKeyEvent
                var handled = false
                // First key down of D-pad left opens the sidebar
                if (nativeKeyEvent.action == 0 && nativeKeyEvent.repeatCount == 0
                    && nativeKeyEvent.keyCode == 21) {
                    // With no callback the result stays false, so the key event is not consumed
                    // and goes on to other handlers.
                    val callback = onSidebarRequested as Function0<*>?
                    if (callback != null) {
                        callback.invoke()
                        handled = true
                    }
                }
                // Returning true consumes the event; repeats, key ups and other keys all return
                // false.
                handled
            }
            else -> {
                val disallowIntercept = p0 as Boolean
                val filter = onSidebarRequested as PointerInteropFilter?
                if (filter != null) {
                    filter.disallowIntercept = disallowIntercept
                }
                Unit
            }
        }
    }
}
