/*
 * Draws one channel row as a horizontal line of fixed-width parts with a flexible text column in
 * the middle. The number, logo box, star and progress bar keep their own sizes, and the column
 * takes whatever width is left. The programme line gets its text from readableEpgText and the
 * caller's encoding-fix function. The selected flag switches the programme text, star and bar to
 * onAccent.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.theme.fireRed
import app.zaldebex.player.ui.theme.onAccent
import app.zaldebex.player.ui.theme.panelBorder
import app.zaldebex.player.ui.theme.surfaceDark
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

// Row content for one TV channel: number, logo, name, current programme,
// favourite star and programme progress.
@Composable
private fun TvChannelRowBody(
    stream: LiveStream,
    color: Color,
    isFavorite: Boolean,
    selected: Boolean,
    progress: Float,
    nowPlaying: EpgProgram?,
    safelyFixTextEncoding: (String) -> String,
) {
    Row(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // padStart pads but never truncates, so 7 becomes "007" and 1234 stays "1234". The fixed
        // 52dp width keeps the logos aligned from row to row.
        Text(
            stream.num.toString().padStart(3, '0'),
            color = color,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.width(52.dp),
        )
        // The surfaceDark square stays visible around logos that ContentScale.Fit letterboxes, and
        // wherever no image is drawn.
        Box(
            modifier = Modifier
                .size(42.dp)
                .clip(RoundedCornerShape(7.dp))
                .background(surfaceDark),
            contentAlignment = Alignment.Center,
        ) {
            GlideImage(
                imageModel = { stream.streamIcon },
                imageOptions = ImageOptions(contentScale = ContentScale.Fit),
                modifier = Modifier.fillMaxSize(),
            )
        }
        Spacer(Modifier.width(12.dp))
        // weight(1f) gives this column only the width left after the fixed-size siblings, so long
        // names ellipsize instead of pushing the bar out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                stream.name,
                color = color,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                fontWeight = FontWeight.Bold,
            )
            // nowPlaying is null when no current programme is known, so the title passed here may
            // be null.
            val current = readableEpgText(nowPlaying?.title, safelyFixTextEncoding)
            // A blank or whitespace-only result falls back to the placeholder label.
            Text(
                if (current.isBlank()) "Programme non disponible" else current.toString(),
                color = if (selected) onAccent else MaterialTheme.colorScheme.onSurfaceVariant,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Whether the star is present or not, the bar stays at the row's end, because the weighted
        // column absorbs the difference.
        if (isFavorite) {
            Text(
                "★",
                color = if (selected) onAccent else Color(0xFFFFC229),
                modifier = Modifier.padding(horizontal = 8.dp),
            )
        }
        // progress is used as a fraction of the 72dp track, so 0.25 fills 18dp.
        LinearProgressIndicator(
            progress = progress,
            color = if (selected) onAccent else fireRed,
            trackColor = panelBorder,
            modifier = Modifier
                .width(72.dp)
                .height(5.dp)
                .clip(RoundedCornerShape(10.dp)),
        )
    }
}
