/*
 * Supplies player screen widgets and helpers: a back button that forwards to the activity's back
 * dispatcher, a channel recall dialog, a track picker dialog, a capped line reader for byte
 * streams, a seek-step schedule for held remote keys, and the rule choosing the system live
 * player. The composables share no state. The dialogs request focus on the first channel row or
 * the Close button once composed, so a D-pad has a starting target.
 */
package app.zaldebex.player.ui.player

import android.content.Context

import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import java.io.BufferedInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException

import kotlin.math.max

@Composable
fun MobilePlayerBackButton(modifier: Modifier) {
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
    // Keyed on the dispatcher, so the click lambda stays stable across recompositions. A missing
    // owner makes the click a no-op.
    val onBack = remember(onBackPressedDispatcher) { { onBackPressedDispatcher?.onBackPressed(); Unit } }
    TextButton(
        onClick = onBack,
        modifier = modifier
            .windowInsetsPadding(WindowInsets.safeDrawing)
            .padding(8.dp),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.textButtonColors(
            containerColor = androidx.compose.ui.graphics.Color(0xFF04121B).copy(alpha = 0.65f),
            contentColor = androidx.compose.ui.graphics.Color.Cyan,
        )
    ) {
        Text("DIRECT INTERNAL PLAYER", fontSize = 12.sp, fontWeight = FontWeight.Black)
    }
}

@Composable
fun <T> RecallChannelDialog(
    channels: List<T>?,
    onDismiss: () -> Unit,
    onSelect: (T) -> Unit
) {
    val context = LocalContext.current
    // Read once while the dialog stays in composition. A preference change takes effect only when
    // the dialog is composed afresh.
    val recallDirect = remember {
        context.getSharedPreferences("remote_controls", Context.MODE_PRIVATE).getBoolean("recall_direct", false)
    }
    if (recallDirect) {
        // Direct recall skips the picker and jumps to the most recent channel
        LaunchedEffect(Unit) {
            // A null or empty list selects nothing, but onDismiss still runs, so the caller's
            // dialog flag is cleared either way.
            channels?.firstOrNull()?.let { onSelect(it) }
            onDismiss()
        }
        // Returning here keeps the Dialog out of composition entirely in direct mode.
        return
    }
    val focusRequester = remember { FocusRequester() }
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Surface(shape = RoundedCornerShape(12.dp)) {
            LazyColumn(modifier = Modifier.padding(16.dp)) {
                // A null list renders as an empty column rather than failing.
                itemsIndexed(channels.orEmpty()) { index, channel ->
                    TextButton(
                        onClick = { onSelect(channel); onDismiss() },
                        modifier = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier
                    ) {
                        Text(channel.toString())
                    }
                }
            }
        }
        LaunchedEffect(Unit) {
            // With no rows the requester is attached to nothing and requestFocus throws.
            // runCatching absorbs that, so an empty list still opens.
            runCatching { focusRequester.requestFocus() }
        }
    }
}

@Composable
fun SystemTrackDialog(
    title: String?,
    fileTracks: ArrayList<Triple<Int, String?, String?>>?,
    selectedTrackId: Int,
    tracksDisabled: Boolean,
    emptyText: String?,
    onSelectTrack: (Int) -> Unit,
    onDismiss: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.focusRequester(focusRequester)) { Text("Close") }
            LaunchedEffect(Unit) {
                // Focus goes to Close so a remote can dismiss the dialog straight away.
                runCatching { focusRequester.requestFocus() }
            }
        },
        title = { Text(text = title.orEmpty(), style = MaterialTheme.typography.titleMedium) },
        text = {
            if (fileTracks.isNullOrEmpty()) {
                Text(emptyText.orEmpty(), style = MaterialTheme.typography.bodySmall)
            } else {
                LazyColumn(modifier = Modifier.heightIn(max = 320.dp)) {
                    items(fileTracks) { track ->
                        val selected = !tracksDisabled && track.first == selectedTrackId
                        Row(
                            modifier = Modifier.fillMaxWidth().clickable { onSelectTrack(track.first) }.padding(horizontal = 4.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            RadioButton(selected = selected, onClick = { onSelectTrack(track.first) })
                            Spacer(Modifier.width(8.dp))
                            // An unnamed track falls back to its id, e.g. id 3 shows "Track 3".
                            Text(track.second ?: "Track ${track.first}", style = MaterialTheme.typography.bodySmall)
                        }
                    }
                }
            }
        }
    )
}

// Reads one ISO-8859-1 line ending in LF, without a trailing CR; null at end of stream.
@Throws(IOException::class)
fun readLine(input: BufferedInputStream): String? {
    val buffer = ByteArrayOutputStream()
    // The size check runs before each read. A line of up to 8192 bytes before the LF, counting a
    // CR, is returned. At 8193 bytes the loop exits and throws.
    while (buffer.size() <= 8192) {
        val read = input.read()
        // A trailing partial line without an LF is dropped, not returned.
        if (read < 0) return null
        if (read == '\n'.code) {
            // ISO-8859-1 maps every byte to one char, so arbitrary bytes decode without error.
            val line = buffer.toString("ISO-8859-1")
            return if (line.endsWith("\r")) line.substring(0, line.length - "\r".length) else line
        }
        buffer.write(read)
    }
    throw IOException("header_too_large")
}

// Only every second key repeat seeks; the step grows the longer the key is held.
internal fun remoteSeekStepMs(repeatCount: Int, elapsedMs: Long, durationMs: Long): Long {
    // The first press (repeat 0) seeks 10 s. Odd repeats return 0, halving the seek rate while
    // held.
    if (repeatCount == 0) return 10_000L
    if (repeatCount % 2 != 0) return 0L
    return when {
        elapsedMs < 1_500L -> 10_000L
        elapsedMs < 3_000L -> 30_000L
        // For example, repeat 6 after 4 s held gives 60 s.
        elapsedMs < 5_000L -> 60_000L
        else -> max(120_000L, durationMs / 40L)
    }
}

/**
 * True only when the engine setting is exactly "system", VLC is available, and the source is not a
 * local file. A local file therefore never uses it.
 */
internal fun useSystemLivePlayer(
    liveEngine: String,
    vlcAvailable: Boolean,
    isLocalFile: Boolean,
    isIptvPlayback: Boolean,
): Boolean = liveEngine == "system" &&
    vlcAvailable &&
    !isLocalFile
