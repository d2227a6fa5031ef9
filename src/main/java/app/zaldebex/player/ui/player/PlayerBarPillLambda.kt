/*
 * Returns a lambda that replays a PlayerBarPill call with the captured arguments on the composer
 * it is given.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Only the first flags word gets its lowest bit set; changed2 passes through as is, and the
 * lambda's Int argument is ignored.
 */
fun PlayerBarPillLambda(
    icon: ImageVector,
    label: String,
    focusRequester: FocusRequester,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    key: RemoteKey,
    changed: Int,
    changed2: Int,
): (ComposerImpl, Int) -> Unit = { composer, _ ->
    PlayerBarPill(
        icon,
        label,
        focusRequester,
        onClick,
        onLongClick,
        key,
        composer,
        Updater.updateChangedFlags(changed or 0b00000001),
        changed2
    )
}
