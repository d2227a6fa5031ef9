/*
 * Immutable value pairing a lookup key with a display label and icon.
 */
package app.zaldebex.player.ui.main

import androidx.compose.ui.graphics.vector.ImageVector

internal data class Tv5Quick(
    val key: String,
    val label: String,
    val icon: ImageVector,
)
