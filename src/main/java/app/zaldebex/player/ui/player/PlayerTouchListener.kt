/*
 * Reacts to each finger lift on the player view without consuming it: onTouch returns false, so
 * the view's own touch handling still runs. Non-live playback runs onTap on every lift, while live
 * playback splits the view by height.
 */
package app.zaldebex.player.ui.player

import android.view.MotionEvent
import android.view.View

import androidx.compose.runtime.MutableState
import androidx.media3.ui.PlayerView

class PlayerTouchListener(
    private val isLive: Boolean,
    private val playerView: PlayerView,
    private val onTap: () -> Unit,
    private val controlsVisible: MutableState<Boolean>
) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (isLive) {
                // Taps in the bottom part hide the controls and trigger the tap action
                if (event.y < playerView.height * 0.72f) {
                    controlsVisible.value = !controlsVisible.value
                } else {
                    controlsVisible.value = false
                    onTap()
                }
            } else {
                onTap()
            }
        }
        return false
    }
}
