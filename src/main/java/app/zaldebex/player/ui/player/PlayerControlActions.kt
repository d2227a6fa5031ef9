/*
 * Packs three zero-argument actions into one class: each public constructor fixes a selector and
 * maps its arguments onto the same six private slots, and invoke casts the slots back according to
 * that selector. Selector 0 closes an open channel list or otherwise runs a fallback held in
 * state, selector 1 replays a pending seek, and selector 2 is a debounced menu dismiss. The slot
 * mapping differs per constructor, so the casts in invoke must match the order each constructor
 * passes to the primary one.
 */
package app.zaldebex.player.ui.player

import android.os.SystemClock
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer

/**
 * Action shared by three callers; [classId] selects which one runs.
 */
class PlayerControlActions private constructor(
    private val classId: Int,
    private val mainState: MutableState<*>,
    private val auxState: MutableState<*>,
    private val firstCapture: Any,
    private val secondCapture: Any,
    private val lastState: State<*>
) : Function0<Any> {

    public constructor(
        channelListVisible: MutableState<Boolean>,
        categoryMode: MutableState<Boolean>,
        channelSwitched: MutableState<Boolean>,
        infoVisible: MutableState<Boolean>,
        fallbackAction: MutableState<*>
    ) : this(0, channelListVisible, categoryMode, channelSwitched, infoVisible, fallbackAction)

    /**
     * seekTarget lands in mainState and pendingCount in auxState, the reverse of the argument
     * order; branch 1 of invoke casts them back that way.
     */
    public constructor(
        pendingCount: MutableIntState,
        seekTarget: MutableState<Long?>,
        player: ExoPlayer,
        onSeek: Function0<Unit>,
        seekStamp: MutableLongState
    ) : this(1, seekTarget, pendingCount, player, onSeek, seekStamp)

    public constructor(
        lastPressAt: MutableLongState,
        menuVisible: MutableState<Boolean>,
        menuFocused: MutableState<Boolean>,
        dismissCount: MutableIntState,
        fallbackAction: MutableState<*>
    ) : this(2, menuVisible, menuFocused, lastPressAt, dismissCount, fallbackAction)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        when (classId) {
            0 -> {
                val channelListVisible = mainState as MutableState<Boolean>
                // When the channel list is open, it is hidden along with category mode and the
                // switched flag, and infoVisible is raised; the fallback stored in the last state
                // runs only when the list was already closed.
                if (channelListVisible.value) {
                    channelListVisible.value = false
                    (auxState as MutableState<Boolean>).value = false
                    (firstCapture as MutableState<Boolean>).value = false
                    (secondCapture as MutableState<Boolean>).value = true
                } else {
                    (lastState.value as Function0<*>).invoke()
                }
                return Unit
            }
            1 -> {
                val pendingCount = auxState as MutableIntState
                // A seek is replayed only when at least one is pending and a target position is
                // set; with a zero count or a null target nothing happens.
                if (pendingCount.intValue > 0) {
                    val seekTarget = mainState as MutableState<Long?>
                    val position = seekTarget.value
                    if (position != null) {
                        playerScreenSeekTo(
                            firstCapture as ExoPlayer,
                            secondCapture as Function0<Unit>,
                            lastState as MutableLongState,
                            seekTarget,
                            position,
                            false
                        )
                    }
                }
                return Unit
            }
            else -> {
                val lastPressAt = firstCapture as MutableLongState
                val dismissCount = secondCapture as MutableIntState
                val now = SystemClock.elapsedRealtime()
                // Ignore invocations that follow the previous one within 700 ms.
                if (now - lastPressAt.longValue >= 700L) {
                    // Only accepted presses move the stamp: with a stamp of 9 500 ms, a press at
                    // 10 000 gives 500 and is dropped, leaving 9 500, so a press at 10 200 is the
                    // first to pass and sets the stamp to 10 200.
                    lastPressAt.longValue = now
                    val menuVisible = mainState as MutableState<Boolean>
                    if (menuVisible.value) {
                        menuVisible.value = false
                        (auxState as MutableState<Boolean>).value = false
                        dismissCount.intValue += 1
                    } else {
                        (lastState.value as Function0<*>).invoke()
                    }
                }
                // Returns true whether or not the press got past the debounce, unlike the Unit
                // returned by the other two branches.
                return true
            }
        }
    }
}
