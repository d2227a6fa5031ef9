package app.zaldebex.player.ui.playlist

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/**
 * Save button of the playlist form. The click handler is remembered per
 * [onSave] and passes the current values of the four form fields.
 * [content] is the button label.
 */
@Composable
fun PlaylistSaveButton(
    onSave: (String, String, String, String) -> Unit,
    enabled: Boolean,
    name: MutableState<String>,
    url: MutableState<String>,
    username: MutableState<String>,
    password: MutableState<String>,
    content: @Composable RowScope.() -> Unit,
) {
    // The lambda is cached per onSave but reads the four states when clicked, so it always submits
    // the current field values.
    val onClick = remember(onSave) {
        { onSave(name.value, url.value, username.value, password.value) }
    }
    Button(
        onClick = onClick,
        enabled = enabled,
        shape = RoundedCornerShape(8.dp),
        content = content,
    )
}

/**
 * Settings row: leading icon, title and either a [Switch] (when [selection]
 * is non-null) or the [subtitle] text. On TV the subtitle is shown under the
 * title; otherwise it is shown at the end of the row.
 */
@Composable
fun PlaylistScreenContent(
    isTv: Boolean,
    icon: ImageVector,
    selection: Boolean?,
    onClick: () -> Unit,
    subtitle: String,
    title: String,
) {
    // TV rows are tighter: 14/10 dp padding against 18/15 dp, with a 24 dp icon against 28 dp.
    Row(
        modifier = Modifier.padding(
            horizontal = if (isTv) 14.dp else 18.dp,
            vertical = if (isTv) 10.dp else 15.dp,
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(if (isTv) 24.dp else 28.dp),
            tint = MaterialTheme.colorScheme.primary,
        )
        Spacer(modifier = Modifier.width(if (isTv) 14.dp else 18.dp))
        // Weight 1 gives the column all the width left over, which pushes the switch or subtitle
        // to the row's end.
        Column(
            modifier = Modifier.weight(1.0f),
        ) {
            Text(
                text = title,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
            // On TV, a row without a switch shows the subtitle under the title, up to two lines.
            if (selection == null && isTv) {
                Spacer(modifier = Modifier.height(3.dp))
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 2,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
        if (selection != null) {
            // The new checked value is ignored. The switch only shows what selection says, so
            // onClick must change the source of selection or the switch will not move.
            val onCheckedChange = remember(onClick) {
                { _: Boolean -> onClick.invoke() }
            }
            Switch(
                checked = selection,
                onCheckedChange = onCheckedChange,
            )
        } else {
            // Off TV, the subtitle sits at the row's end on one line. On TV it is already under
            // the title.
            if (!isTv) {
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = subtitle,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
            }
        }
    }
}
