/*
 * Renders one text button whose click passes isref's current value to function and then clears
 * both shared flags. switching only picks the label.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class PlaylistButtonContent(
    private val function: (Any?) -> Unit,
    private val isref: MutableState<Boolean>,
    private val isPlaylistSelected: MutableState<Boolean>,
    private val switching: Int,
) {
    @Composable
    operator fun invoke() {
        // function reads isref before the flag is reset to false, so it receives the value held at
        // click time.
        var x = {
            function(isref.value)
            isref.value = false
            isPlaylistSelected.value = false
        }
        // A switching value of 0 shows Supprimer. Any other value, such as 1 or -1, shows
        // Confirmer.
        when (switching) {
            0 -> {
                TextButton(
                    onClick = x,
                    content = { Text("Supprimer") }
                )
            }

            else -> {
                TextButton(
                    onClick = x,
                    content = { Text("Confirmer") }
                )
            }
        }
    }
}
