/*
 * Builds a composable button chosen by classId. Ids 0 to 3 wrap one of four content lambdas in a
 * TextButton that uses onClick, and any other id renders AboutSettingsRows with onClick instead.
 */
package app.zaldebex.player.ui.player

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import app.zaldebex.player.ui.channels.channelScreenButtonContent
import app.zaldebex.player.ui.playlist.playlistScreenButtonContent
import app.zaldebex.player.ui.settings.AboutSettingsRows

internal fun playerScreenButtonContent(
    onClick: () -> Unit,
    classId: Int,
): @Composable () -> Unit = {
    when (classId) {
        0 -> TextButton(onClick = onClick, content = remoteSeekPrimaryButtonContent)
        1 -> TextButton(onClick = onClick, content = channelScreenButtonContent)
        2 -> TextButton(onClick = onClick, content = remoteSeekSecondaryButtonContent)
        3 -> TextButton(onClick = onClick, content = playlistScreenButtonContent)
        else -> AboutSettingsRows(onClick)
    }
}
