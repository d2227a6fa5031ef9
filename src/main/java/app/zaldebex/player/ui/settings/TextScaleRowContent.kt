/*
 * Draws the TV settings row for the live overlay text size: a tune icon, a title, a word label for
 * the current scale, and A- and A+ buttons. The public entry point supplies a remembered
 * TvSettingsRows when the caller passes none. The row holds no state of its own. Each press
 * computes the next value from the given textScale and reports it through onChange, so the caller
 * must pass the new value back for the label and later steps to move.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.unit.dp

/** The live overlay text size row: A- and A+ step it by 0.05 within 0.80..1.40. */
@Composable
fun LiveTextScaleSettingsRow(
    textScale: Float,
    onChange: (Float) -> Unit,
    rows: TvSettingsRows? = null,
) {
    // Without caller rows, the remembered instance is kept across recompositions, so the focus
    // targets taken from it stay the same.
    TextScaleRowContent(textScale, onChange, rows ?: remember { TvSettingsRows() })
}

@Composable
private fun TextScaleRowContent(
    textScale: Float,
    onChange: (Float) -> Unit,
    rows: TvSettingsRows,
) {
    val density = isDenseTv()
    Row(
        modifier = Modifier.padding(horizontal = if (density) 18.dp else 18.dp, vertical = if (density) 12.dp else 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Filled.Tune,
            contentDescription = null,
            modifier = Modifier.size(if (density) 28.dp else 28.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Spacer(Modifier.width(if (density) 18.dp else 18.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "Taille texte TV direct",
                style = MaterialTheme.typography.titleMedium,
            )
            // The checks run in order and the first bound that holds wins: 0.80 gives Petite, 1.00
            // gives Normale, 1.10 gives Grande, and 1.22 or more gives Très grande.
            val label = when {
                textScale < 0.95f -> "Petite"
                textScale < 1.08f -> "Normale"
                textScale < 1.22f -> "Grande"
                else -> "Très grande"
            }
            Text(
                text = label,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // Moving right from A- goes to the target rowFocus gives for index 0; A+ uses index 1 for
        // its left move.
        OutlinedButton(
            onClick = { onChange(textScaleClick(textScale, -1, 0.80f, 1.40f, 0.05f)) },
            modifier = Modifier.focusProperties { right = rowFocus(rows, 0) },
        ) { Text("A-", maxLines = 1) }
        Spacer(Modifier.width(if (density) 8.dp else 8.dp))
        Button(
            onClick = { onChange(textScaleClick(textScale, 1, 0.80f, 1.40f, 0.05f)) },
            modifier = Modifier.focusProperties { left = rowFocus(rows, 1) },
        ) { Text("A+", maxLines = 1) }
    }
}
