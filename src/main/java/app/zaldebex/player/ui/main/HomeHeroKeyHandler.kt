/*
 * Key handler of the Home hero: the first D-pad Left down opens the sidebar.
 */
package app.zaldebex.player.ui.main

import android.view.KeyEvent

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

internal class HomeHeroKeyHandler private constructor(private val classId: Int) : Function1<Any?, Any> {
    // Sidebar callback
    var onSidebarRequested: Any? = null

    constructor(onSidebarRequested: Function0<*>?) : this(0) {
        this.onSidebarRequested = onSidebarRequested
    }

    override fun invoke(p0: Any?): Any {
        return when (this.classId) {
            0 -> {
                val nativeKeyEvent: KeyEvent = (p0 as androidx.compose.ui.input.key.KeyEvent).nativeKeyEvent
                var handled = false
                // First key down of D-pad left opens the sidebar
                if (nativeKeyEvent.action == KeyEvent.ACTION_DOWN && nativeKeyEvent.repeatCount == 0
                    && nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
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
            else -> Unit
        }
    }
}
