/*
 * Holds two fixed composable lambdas with a RowScope receiver, passed as the row content of
 * buttons; the first shows a decorative play icon, an 8 dp gap and a label, the second only text.
 */
@file:Suppress("ktlint")

package app.zaldebex.player.ui.main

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

object MainMenuButtonContents {
  internal val watchButtonContent: @Composable (RowScope.() -> Unit) =
      @Composable {
        Icon(Icons.Default.PlayArrow, null)
        Spacer(Modifier.width(8.dp))
        Text("Regarder")
      }

  internal val closeButtonContent: @Composable (RowScope.() -> Unit) =
      @Composable { Text("Fermer") }
}
