package app.zaldebex.player.ui.activation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

// Shared button content for the activation screen.
object `ComposableSingletons$ActivationScreenKt` {
    /**
     * The RowScope receiver lets this lambda fill a Button's content slot.
     */
    internal val `lambda$388484126`: @Composable RowScope.() -> Unit = {
        Text("Retour")
    }
}
