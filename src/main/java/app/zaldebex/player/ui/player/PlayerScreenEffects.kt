/*
 * Gives the player screen a density-scoped offset for placing a slider label along the slider's
 * measured width, and a disposable effect that hides the system bars while active and restores
 * them when disposed.
 */
package app.zaldebex.player.ui.player

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.math.roundToInt

/**
 * Example: a width of 200 px and a fraction of 0.5 give round(100) - 10 = 90, so x is 90 and y is
 * always 0.
 */
fun sliderLabelOffset(
    fraction: Float,
    sliderWidth: MutableIntState,
): Density.() -> IntOffset = {
    val x = ((sliderWidth.intValue * fraction).roundToInt() - 10)
    IntOffset(x, 0)
}

// Draws the player edge to edge with hidden system bars while it is shown.
fun immersivePlayerEffect(
    activity: Activity?,
    previousBrightness: Float,
): DisposableEffectScope.() -> DisposableEffectResult = {
    if (activity != null) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        val controller = WindowInsetsControllerCompat(activity.window, activity.window.decorView)
        // Swiping from an edge shows the bars briefly without ending the hidden state.
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }
    onDispose {
        if (activity != null) {
            val attributes = activity.window.attributes
            // Writing the attributes back to the window is what applies the saved brightness.
            attributes.screenBrightness = previousBrightness
            activity.window.attributes = attributes
            WindowInsetsControllerCompat(activity.window, activity.window.decorView)
                .show(WindowInsetsCompat.Type.systemBars())
        }
    }
}
