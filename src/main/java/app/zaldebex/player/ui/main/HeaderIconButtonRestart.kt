/*
 * Calls HeaderIconButton again with the arguments captured at construction whenever it is invoked
 * with a Composer, so each call renders the same button.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

class HeaderIconButtonRestart(
    private val onClick: () -> Unit,
    private val icon: ImageVector,
    private val label: String,
    private val isSelected: Boolean,
    private val focusRequester: FocusRequester,
    private val changed: Int,
    private val defaults: Int
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        flags: Int
    ) {
        // The captured changed value gets bit 0 set before updateChangedFlags, e.g. 6 becomes 7;
        // defaults passes through as it is.
        val flags = updateChangedFlags(changed or 1)
        HeaderIconButton(
            onClick,
            icon,
            label,
            isSelected,
            focusRequester,
            composer,
            flags,
            defaults
        )
    }
}
