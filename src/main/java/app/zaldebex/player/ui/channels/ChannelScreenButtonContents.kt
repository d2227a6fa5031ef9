/*
 * Holds composable lambdas meant for a button's content slot, each run with RowScope as receiver
 * so its children lay out in one horizontal row. As vals of an object, each lambda is created once
 * and the same instance is reused wherever it is passed.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared button contents for the channel screen.
object ChannelScreenButtonContents {
    internal val guideTvContent: @Composable RowScope.() -> Unit = {
        Text("Guide TV")
    }

    /**
     * The play icon, a 4 dp gap and the label sit side by side; the icon has a null
     * contentDescription, so screen readers rely on the "Regarder" text.
     */
    internal val watchContent: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.PlayArrow, contentDescription = null)
        Spacer(
            Modifier.width(4.dp)
        )
        Text("Regarder")
    }

    internal val catchupContent: @Composable RowScope.() -> Unit = {
        Text("Voir le rattrapage")
    }

    internal val closeContent: @Composable RowScope.() -> Unit = {
        Text("Fermer")
    }
}
