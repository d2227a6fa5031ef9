/*
 * Shows the live text size row without passing rows, so it remembers its own TvSettingsRows.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.runtime.Composable

@Composable
private fun TextScaleRowRestart(
    textScale: Float,
    onChange: (Float) -> Unit,
) {
    LiveTextScaleSettingsRow(
        textScale = textScale,
        onChange = onChange,
    )
}
