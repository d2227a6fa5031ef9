package app.zaldebex.player.ui.player

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.media3.common.C
import androidx.media3.common.Format

/**
 * The language falls back to "Und" and the label to a one-based "Piste" number, so index 0 shows
 * "Piste 1".
 */
internal fun trackRowContent(
    format: Format,
    index: Int,
    selected: Boolean,
    trackType: Int,
): @Composable RowScope.() -> Unit = {

    val text = "${format.language ?: "Und"}: ${format.label ?: "Piste ${index + 1}"}"

    val fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal

    val color = if (selected)

        MaterialTheme.colorScheme.onPrimaryContainer

    else

        MaterialTheme.colorScheme.onSurface

    Column(horizontalAlignment = Alignment.CenterHorizontally) {

        Text(text = text, color = color, fontWeight = fontWeight)

        // Keeps the MIME subtype, or the whole string if it has no slash. For example,
        // "audio/mp4a-latm" gives "mp4a-latm". Only audio tracks add the channel count,
        // as in "mp4a-latm | 2 ch".
        val codecText = "${format.sampleMimeType?.substringAfter("/") ?: "Unknown"}${if (trackType == C.TRACK_TYPE_AUDIO) " | ${format.channelCount} ch" else ""}"

        Text(
            text = codecText,
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            style = MaterialTheme.typography.labelSmall,
        )
    }
}
