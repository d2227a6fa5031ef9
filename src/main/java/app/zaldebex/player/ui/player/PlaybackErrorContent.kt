/*
 * Renders a column with the current error text in semibold on-surface color, a 16 dp gap, and one
 * button whose click handler is built from the shared channel, visibility, message, stamp and
 * player states. The text reads message.value during composition, so a change to that state
 * recomposes it.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer

/**
 * Centered message with a single action button below it.
 */
class PlaybackErrorContent(
    private val channelIndex: MutableIntState,
    private val visible: MutableState<Boolean>,
    private val message: MutableState<String>,
    private val seekStamp: ParcelableSnapshotMutableLongState,
    private val tapStamp: ParcelableSnapshotMutableLongState,
    private val player: ExoPlayer
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // The low two bits of changed equal to 2 mean the caller reports no changed arguments;
        // together with composer.skipping, the whole body is skipped and the earlier output is
        // reused.
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            Column(
                modifier = Modifier.padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = message.value,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(16.dp))
                // Keyed on the captured state objects and the player rather than their values, so
                // the handler is built once and reused across recompositions while the same
                // objects are passed in.
                val onClick = remember(channelIndex, seekStamp, player, tapStamp, visible) {
                    PlayerScreenKtExternalSyntheticLambda69(channelIndex, message, visible, seekStamp, tapStamp, player)
                }
                Button(onClick = onClick, content = remoteSeekButtonLabel)
            }
        }
    }
}
