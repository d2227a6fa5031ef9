/*
 * Draws a rounded card for the focused live channel. It shows the logo and name, an optional muted
 * video preview, the programme on air with a progress bar, up to four later programmes with start
 * times, and a row of pill buttons. The caller's focusedIndex alone drives the highlighting: it
 * tints the card border and picks which pill is filled. Clicks go straight to the supplied
 * callbacks. The preview owns an ExoPlayer that lives only as long as its URL stays the same.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.theme.OnAccent
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import com.skydoves.landscapist.glide.GlideImage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Details panel of TvLiveBrowser: the focused channel with its logo, a muted preview, the programme
 * on air with its progress, the next programmes, and the buttons Regarder (0), Favori (1) and,
 * when the channel has an archive, Rattrapage (2). [focusedIndex] is -1 while the panel is
 * unfocused.
 */
@Composable
fun LiveDetailsPanel(
    stream: LiveStream?,
    program: EpgProgram?,
    programs: List<EpgProgram>,
    previewUrl: String?,
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
    onOpen: () -> Unit,
    onCatchup: () -> Unit,
    decodeEpgText: (String) -> String,
    focusedIndex: Int,
) {
    // Any focusedIndex of 0 or more counts as focused. So the border turns primary at 55% alpha
    // even for an index that no button matches, such as 3.
    Surface(
        modifier = Modifier.fillMaxSize(),
        shape = RoundedCornerShape(12.dp),
        color = SurfaceDark,
        border = BorderStroke(1.dp, if (focusedIndex >= 0) MaterialTheme.colorScheme.primary.copy(alpha = 0.55f) else PanelBorder),
    ) {
        // With no stream, the empty bordered card still shows and nothing inside it is drawn.
        if (stream == null) return@Surface
        Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                GlideImage(imageModel = { stream.streamIcon }, modifier = Modifier.size(42.dp))
                Spacer(Modifier.width(10.dp))
                Text(stream.name, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold, maxLines = 1)
            }
            // The preview and the current programme are each optional. A null hides only that
            // part.
            if (previewUrl != null) LivePreview(previewUrl)
            if (program != null) {
                Text(readableEpgText(program.title, decodeEpgText), fontWeight = FontWeight.Bold, maxLines = 2)
                LinearProgressIndicator(progress = { programProgress(program) }, modifier = Modifier.fillMaxWidth())
            }
            // EPG timestamps are compared in seconds, so the millisecond clock is divided by 1000.
            val now = System.currentTimeMillis() / 1000L
            // A missing or non-numeric start counts as 0 and is dropped. For example, with now at
            // 1000, starts "900", null and "1200" keep only "1200". List order is kept and at most
            // four are shown.
            programs.filter { (it.startTimestamp?.toLongOrNull() ?: 0L) > now }.take(4).forEach { next ->
                val start = next.startTimestamp?.toLongOrNull()?.let { HOUR_FORMAT.format(Date(it * 1000L)) }.orEmpty()
                Text("$start  ${readableEpgText(next.title, decodeEpgText)}", style = MaterialTheme.typography.bodySmall, maxLines = 1)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                DetailsButton("Regarder", focusedIndex == 0, onOpen)
                DetailsButton(if (isFavorite) "★ Favori" else "☆ Favori", focusedIndex == 1, onToggleFavorite)
                // A null tvArchive counts as 0, so catch-up appears only when the value is
                // positive. Without that pill, index 2 highlights nothing.
                if ((stream.tvArchive ?: 0) > 0) DetailsButton("Rattrapage", focusedIndex == 2, onCatchup)
            }
        }
    }
}

/**
 * Formats a 24-hour time in the device's default locale and time zone.
 */
private val HOUR_FORMAT = SimpleDateFormat("HH:mm", Locale.getDefault())

@Composable
private fun DetailsButton(label: String, highlighted: Boolean, onClick: () -> Unit) {
    // Highlighting changes only colours. The pill stays clickable whether or not it is
    // highlighted.
    Surface(
        modifier = Modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(99.dp),
        color = if (highlighted) MaterialTheme.colorScheme.primary else Color.Transparent,
        border = BorderStroke(1.dp, if (highlighted) Color.White else PanelBorder),
    ) {
        Text(
            label,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            color = if (highlighted) OnAccent else MaterialTheme.colorScheme.onSurface,
        )
    }
}

/** Muted live preview of [url]; the player is released when the URL changes or the panel leaves. */
@Composable
private fun LivePreview(url: String) {
    val context = LocalContext.current
    // Keying on url builds a fresh muted player whenever the URL changes. The DisposableEffect
    // keyed on the same player then releases the old one.
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            volume = 0f
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            playWhenReady = true
        }
    }
    // Release runs both when the player is replaced and when the preview leaves composition.
    DisposableEffect(player) { onDispose { player.release() } }
    // The factory creates the view once with controls hidden. Update attaches whichever player is
    // current, so a new URL swaps players inside the same PlayerView.
    AndroidView(
        factory = { PlayerView(it).apply { useController = false } },
        update = { it.player = player },
        modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
    )
}
