/*
 * Holds fixed composable lambdas used as button and label contents, built once and reused on every
 * recomposition that references them; each button lambda takes a RowScope receiver so it can be
 * passed directly as a Material 3 button's row content, while allLabel takes no receiver and fits
 * a plain label slot.
 */
@file:Suppress("ktlint")

package app.zaldebex.player.ui.epg

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object EpgButtonContents {
  internal val playButtonContent: @Composable (RowScope.() -> Unit) =
      @Composable {
        // The content description is null, so accessibility services announce only the text label
        // that follows.
        Icon(Icons.Default.PlayArrow, null, Modifier.size(18.dp))
        Spacer(Modifier.width(4.dp))
        Text("Lire")
      }

  internal val backToLiveButtonContent: @Composable (RowScope.() -> Unit) =
      @Composable { Text("Retour au direct") }

  internal val watchFromStartButtonContent: @Composable (RowScope.() -> Unit) =
      @Composable {
        Icon(Icons.Default.PlayArrow, null)
        Spacer(Modifier.width(6.dp))
        Text("Regarder depuis le début")
      }

  internal val allLabel: @Composable (() -> Unit) = @Composable { Text("Tout") }
}
