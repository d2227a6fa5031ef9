/*
 * Wraps a DeviceControlSlider call in a lambda that replays it with the captured arguments on
 * whatever composer it receives.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The lambda ignores its own Int argument and forwards the captured changed value with its lowest
 * bit set.
 */
fun DeviceControlSliderLambda(
    icon: ImageVector,
    label: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    onChange: (Float) -> Unit,
    changed: Int,
): (ComposerImpl, Int) -> Unit = { composer, _ ->
    DeviceControlSlider(
        icon,
        label,
        value,
        range,
        onChange,
        composer,
        Updater.updateChangedFlags(changed or 0b00000001)
    )
}
