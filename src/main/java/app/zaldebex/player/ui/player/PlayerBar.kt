/*
 * Draws the player's on-screen controls from state passed in by the caller: the control bar, the
 * live programme strip, the touch seek bar, the brightness and volume sliders, the action pills,
 * the live channel overlay, the track picker dialog and the error box. None of these composables
 * owns playback state. Values come in as parameters and user actions leave through the callbacks.
 * The caller owns the scroll state and focus requesters. PlayerBar builds the header, picks the
 * timeline strip or the seek row, then lays out the pills through one shared lambda. Only
 * TouchSeekBar remembers anything locally: its measured width and its last computed position.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.Brightness6
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.Tracks
import app.zaldebex.player.data.model.Category

/**
 * LiveRed colours both the live dot and the "EN DIRECT" text. StarYellow colours the favourite
 * star in the header.
 */
private val LiveRed = Color(0xFFFF6B5E)
private val StarYellow = Color(0xFFFFC229)

/** Remote colour key hinted on a bar pill (the key map is MainActivity's COLOR_KEY_CODES). */
enum class RemoteKey(val color: Color) {
    // In this file only GREEN (Audio) and BLUE (Favori) are passed to a pill. RED and YELLOW are
    // declared but not hinted here.
    RED(Color(0xFFE53935)), GREEN(Color(0xFF43A047)), YELLOW(Color(0xFFFDD835)), BLUE(Color(0xFF1E88E5))
}

/**
 * The player bar: a header (title, favourite star, "EN DIRECT" badge or channel · programme), the
 * live programme strip or the VOD seek row, the action pills and, on compact screens, the
 * brightness and volume sliders.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun PlayerBar(
    modifier: Modifier,
    compact: Boolean,
    isLive: Boolean,
    timeline: List<LiveTimelineEntry>,
    isFavorite: Boolean,
    title: String,
    channelName: String,
    subtitle: String,
    isPlaying: Boolean,
    positionMs: Long,
    durationMs: Long,
    onSeek: (Long) -> Unit,
    onSeekFinished: (Long) -> Unit,
    actionsScrollState: ScrollState,
    playFocus: FocusRequester,
    channelsFocus: FocusRequester,
    onTogglePlayPause: () -> Unit,
    onRestart: () -> Unit,
    onShowChannels: () -> Unit,
    onShowRecall: () -> Unit,
    onRecallPrevious: () -> Unit,
    onRecallNext: () -> Unit,
    onAudio: () -> Unit,
    onSubtitles: () -> Unit,
    onCycleAspectRatio: () -> Unit,
    onToggleFavorite: () -> Unit,
    onExtraAction: (() -> Unit)?,
    showDeviceControls: Boolean,
    brightness: Float,
    volume: Float,
    onBrightnessChange: (Float) -> Unit,
    onVolumeChange: (Float) -> Unit,
) {
    // LiveChannelOverlay uses the same background colour, so the bar and the overlay look alike.
    Surface(modifier = modifier, color = Color(0xE6070F1F)) {
        // The compact layout uses 12/10 dp padding and 8 dp spacing, against 18/14 and 11
        // otherwise.
        Column(
            modifier = Modifier.padding(horizontal = if (compact) 12.dp else 18.dp, vertical = if (compact) 10.dp else 14.dp),
            verticalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 11.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1 gives the title the width the star and badge leave over. One line with
                // an ellipsis keeps a long title from pushing the badge out of the row.
                Text(
                    title, Modifier.weight(1f), fontWeight = FontWeight.Bold, maxLines = 1,
                    overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.titleMedium,
                )
                // The star needs both flags, so a favourite that is not live shows no star in the
                // header.
                if (isLive && isFavorite) {
                    Spacer(Modifier.width(10.dp))
                    Text("★", color = StarYellow, fontSize = 17.sp)
                }
                Spacer(Modifier.width(14.dp))
                if (isLive) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(7.dp).background(LiveRed, CircleShape))
                        Spacer(Modifier.width(6.dp))
                        Text("EN DIRECT", color = LiveRed, fontSize = 11.sp, fontWeight = FontWeight.Bold, letterSpacing = 1.4.sp)
                    }
                } else {
                    // The separator is always added, so an empty channelName with subtitle "S1"
                    // renders as " · S1".
                    Text(
                        "$channelName · $subtitle", color = MaterialTheme.colorScheme.primary, fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
            // A live stream with no entries gets the "Programme indisponible" line instead of the
            // strip. A non-live stream gets neither.
            if (isLive && timeline.isNotEmpty()) {
                LiveTimelineStrip(timeline)
            } else if (isLive) {
                Text(
                    "Programme indisponible", color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1,
                    overflow = TextOverflow.Ellipsis, style = MaterialTheme.typography.bodyMedium,
                )
            }
            // Only non-live content gets the position, seek bar and duration row.
            if (!isLive) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(formatTime(positionMs), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelMedium)
                    Spacer(Modifier.width(12.dp))
                    Box(Modifier.weight(1f)) {
                        // A duration of 0 or less gives 0, avoiding a division by zero. For
                        // example, 1,800,000 of 3,600,000 ms gives 0.5. A position past the end is
                        // clamped to 1.
                        val progress = if (durationMs > 0L) (positionMs.toFloat() / durationMs).coerceIn(0f, 1f) else 0f
                        if (compact) {
                            // Touch screens get the tap-and-drag bar. Other layouts get the
                            // material slider, which stays disabled until the duration is known.
                            TouchSeekBar(progress, durationMs, onSeek, onSeekFinished)
                        } else {
                            // onValueChangeFinished reports the positionMs of this composition,
                            // not the fraction being dragged. The lambda is recreated with each
                            // recomposition, so it carries the latest position passed in.
                            Slider(
                                value = progress,
                                onValueChange = PlayerSeekByFraction(onSeek, durationMs),
                                modifier = Modifier.fillMaxWidth().heightIn(min = 34.dp),
                                enabled = durationMs > 0L,
                                onValueChangeFinished = { onSeekFinished(positionMs) },
                            )
                        }
                    }
                    Spacer(Modifier.width(12.dp))
                    // With durationMs 600,000 and positionMs 650,000, the remaining time is
                    // -50,000 and is clamped to 0. A duration of 0 shows only formatTime(0), with
                    // no "reste" part.
                    val durationText = buildString {
                        append(formatTime(durationMs))
                        if (durationMs > 0L) {
                            append(" · reste ")
                            append(formatTime((durationMs - positionMs).coerceAtLeast(0L)))
                        }
                    }
                    Text(durationText, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelMedium)
                }
            }
            // One lambda feeds both the FlowRow and the scrolling Row, so the pills and their
            // order are the same in either layout. Live order is Chaînes, Rappel, Précédente,
            // Suivante, Favori. VOD order is Lecture/Pause, Début. Both end with Audio,
            // Sous-titres, Format and an optional Plus.
            val actions: @Composable () -> Unit = {
                if (isLive) {
                    // Each mode attaches one focus requester: channelsFocus on Chaînes when live,
                    // playFocus on the play pill otherwise. Every other pill passes null.
                    PlayerBarPill(Icons.Default.List, "Chaînes", channelsFocus, onShowChannels)
                    PlayerBarPill(Icons.Default.History, "Rappel", null, onShowRecall)
                    PlayerBarPill(Icons.Default.SkipPrevious, "Précédente", null, onRecallPrevious)
                    PlayerBarPill(Icons.Default.SkipNext, "Suivante", null, onRecallNext)
                    PlayerBarPill(Icons.Default.Star, "Favori", null, onToggleFavorite, RemoteKey.BLUE)
                } else {
                    PlayerBarPill(
                        if (isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                        if (isPlaying) "Pause" else "Lecture", playFocus, onTogglePlayPause,
                    )
                    PlayerBarPill(Icons.Default.Replay, "Début", null, onRestart)
                }
                PlayerBarPill(Icons.Default.Audiotrack, "Audio", null, onAudio, RemoteKey.GREEN)
                PlayerBarPill(Icons.Default.Subtitles, "Sous-titres", null, onSubtitles)
                PlayerBarPill(Icons.Default.AspectRatio, "Format", null, onCycleAspectRatio)
                if (onExtraAction != null) PlayerBarPill(Icons.Default.MoreHoriz, "Plus", null, onExtraAction)
            }
            // Compact screens wrap the pills onto new lines. Wider screens keep them on one line
            // that scrolls sideways with the caller's ScrollState.
            if (compact) {
                FlowRow(
                    Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                ) { actions() }
            } else {
                Row(
                    Modifier.fillMaxWidth().horizontalScroll(actionsScrollState),
                    horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically,
                ) { actions() }
            }
            // The sliders need both the compact layout and the caller's flag.
            if (compact && showDeviceControls) {
                MobileDeviceControls(brightness, volume, onBrightnessChange, onVolumeChange)
            }
        }
    }
}

/** The previous, current and next programmes, each as wide as its length. */
@Composable
fun LiveTimelineStrip(entries: List<LiveTimelineEntry>) {
    // Each entry's weight is its halfHours, with 0.5 as the floor, so zero or negative lengths
    // still get a visible cell. For example, 1.0, 2.0 and 0.0 become 1, 2 and 0.5, so the cells
    // take 2/7, 4/7 and 1/7 of the width.
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        entries.forEach { entry ->
            val onAir = entry.status == 0
            Column(
                Modifier.weight(entry.halfHours.coerceAtLeast(0.5f))
                    .background(
                        if (onAir) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
                        RoundedCornerShape(6.dp),
                    )
                    .padding(6.dp),
            ) {
                Text(
                    "${entry.startLabel}  ${entry.title}", maxLines = 1, overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.labelMedium,
                    color = if (entry.status < 0) MaterialTheme.colorScheme.onSurfaceVariant else MaterialTheme.colorScheme.onSurface,
                    fontWeight = if (onAir) FontWeight.Bold else FontWeight.Normal,
                )
                if (onAir) {
                    Spacer(Modifier.height(4.dp))
                    // Progress is passed as a lambda, so it is read when the bar draws.
                    LinearProgressIndicator(progress = { entry.progress }, modifier = Modifier.fillMaxWidth())
                }
            }
        }
    }
}

/** Seek bar for touch screens: a tap or a drag sets the position. */
@Composable
fun TouchSeekBar(progress: Float, durationMs: Long, onSeek: (Long) -> Unit, onSeekFinished: (Long) -> Unit) {
    // The width starts at 1 and onSizeChanged never stores less than 1, so touchSeekDrag never
    // receives a zero width.
    val widthPx = remember { mutableIntStateOf(1) }
    // Shared with touchSeekDrag. The tap and drag-end handlers read it back to report the final
    // position to onSeekFinished.
    val positionMs = remember { mutableLongStateOf(0L) }
    val drag = touchSeekDrag(durationMs > 0L, durationMs, onSeek, widthPx, positionMs)
    Box(
        Modifier.fillMaxWidth().height(28.dp)
            .onSizeChanged { widthPx.intValue = it.width.coerceAtLeast(1) }
            .pointerInput(durationMs) {
                // A tap moves the position and finishes the seek at once. A drag finishes only on
                // onDragEnd.
                detectTapGestures { offset -> drag(offset.x); onSeekFinished(positionMs.longValue) }
            }
            .pointerInput(durationMs) {
                detectHorizontalDragGestures(
                    onDragEnd = { onSeekFinished(positionMs.longValue) },
                ) { change, _ -> drag(change.position.x) }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        Box(Modifier.fillMaxWidth().height(4.dp).background(MaterialTheme.colorScheme.surfaceVariant, CircleShape))
        // The filled track's width is the progress fraction, so 0.25 fills a quarter of the bar
        // above the grey full-width track.
        Box(Modifier.fillMaxWidth(progress).height(4.dp).background(MaterialTheme.colorScheme.primary, CircleShape))
    }
}

/** Brightness and volume sliders of the phone layout. */
@Composable
fun MobileDeviceControls(brightness: Float, volume: Float, onBrightnessChange: (Float) -> Unit, onVolumeChange: (Float) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        // Brightness cannot go below 0.05, so the slider never reaches 0. Volume uses the full 0
        // to 1 range.
        Box(Modifier.weight(1f)) { DeviceControlSlider(Icons.Default.Brightness6, "Luminosité", brightness, 0.05f..1f, onBrightnessChange) }
        Box(Modifier.weight(1f)) { DeviceControlSlider(Icons.Default.VolumeUp, "Volume", volume, 0f..1f, onVolumeChange) }
    }
}

@Composable
fun DeviceControlSlider(
    icon: ImageVector,
    label: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    onChange: (Float) -> Unit,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Icon(icon, contentDescription = label, modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(6.dp))
        // The value is clamped so the thumb stays inside the range. For example, a brightness of 0
        // is drawn at 0.05. onChange receives only values within the range.
        Slider(value = value.coerceIn(range), onValueChange = onChange, valueRange = range)
    }
}

/** An action of the bar; [key] shows the remote colour key that does the same. */
@Composable
fun PlayerBarPill(
    icon: ImageVector,
    label: String,
    focusRequester: FocusRequester?,
    onClick: () -> Unit,
    key: RemoteKey? = null,
) {
    // The focus requester is attached only when one is passed. Corners of 50 percent make the
    // surface a pill.
    Surface(
        onClick = onClick,
        modifier = if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier,
        shape = RoundedCornerShape(50),
        color = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        Row(Modifier.padding(horizontal = 12.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            // The coloured dot appears only for a pill that has a matching remote key.
            if (key != null) {
                Box(Modifier.size(8.dp).background(key.color, CircleShape))
                Spacer(Modifier.width(6.dp))
            }
            // No content description is set here, because the label text beside the icon carries
            // the name.
            Icon(icon, contentDescription = null, modifier = Modifier.size(18.dp))
            Spacer(Modifier.width(6.dp))
            Text(label, style = MaterialTheme.typography.labelMedium)
        }
    }
}

/**
 * The live overlay: the groups column ("GROUPES") beside the channels column ("CHAÎNES"), each
 * row showing the channel's programme and favourite star.
 */
@Composable
internal fun LiveChannelOverlay(
    categories: List<Category>,
    channels: List<String>,
    programs: List<String?>,
    favorites: List<Boolean>,
    selectedCategoryIndex: Int,
    selectedChannelIndex: Int,
    groupPaneFocused: Boolean,
    isLoading: Boolean,
    textScale: Float,
    onTextScaleChange: (Float) -> Unit,
    onCategorySelected: (Category) -> Unit,
    onChannelSelected: (Int) -> Unit,
    modifier: Modifier,
) {
    // For example, a textScale of 1.2 gives 19.2 sp titles and 16.8 sp rows.
    val titleSize = (16 * textScale).sp
    val rowSize = (14 * textScale).sp
    Row(modifier.background(Color(0xE6070F1F)).padding(12.dp)) {
        // Without categories the groups column and its spacer are skipped, and the channels column
        // takes the whole width.
        if (categories.isNotEmpty()) {
            Column(Modifier.width(180.dp).fillMaxHeight()) {
                Text("GROUPES", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, fontSize = titleSize)
                Spacer(Modifier.height(8.dp))
                LazyColumn(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                    itemsIndexed(categories) { index, category ->
                        OverlayRow(category.categoryName, null, index == selectedCategoryIndex, groupPaneFocused, rowSize) {
                            onCategorySelected(category)
                        }
                    }
                }
            }
            Spacer(Modifier.width(10.dp))
        }
        Column(Modifier.weight(1f).fillMaxHeight()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("CHAÎNES", Modifier.weight(1f), color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold, fontSize = titleSize)
                // Each tap moves the scale by 0.05, clamped to 0.8 to 1.4. For example, 1.38 plus
                // 0.05 is 1.43, which becomes 1.4.
                TextButton(onClick = { onTextScaleChange((textScale - 0.05f).coerceIn(0.8f, 1.4f)) }) { Text("A-") }
                TextButton(onClick = { onTextScaleChange((textScale + 0.05f).coerceIn(0.8f, 1.4f)) }) { Text("A+") }
            }
            Spacer(Modifier.height(8.dp))
            // Loading takes priority: while isLoading is true the spinner shows even if channels
            // are present. "Aucune chaîne disponible" shows only when loading is done and the list
            // is empty.
            if (!isLoading && channels.isNotEmpty()) {
                // Row spacing grows with textScale as well, for example 4 × 1.2 = 4.8 dp.
                LazyColumn(verticalArrangement = Arrangement.spacedBy((4 * textScale).dp)) {
                    itemsIndexed(channels) { index, name ->
                        val label = (if (favorites.getOrElse(index) { false }) "★ " else "") + "${index + 1}. $name"
                        OverlayRow(label, programs.getOrNull(index), index == selectedChannelIndex, !groupPaneFocused, rowSize) {
                            onChannelSelected(index)
                        }
                    }
                }
            } else if (isLoading) {
                Row(Modifier.padding(12.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                    CircularProgressIndicator(Modifier.size(20.dp), strokeWidth = 2.dp)
                    Text("Chargement des chaînes…", color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            } else {
                Text("Aucune chaîne disponible", Modifier.padding(12.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
    }
}

@Composable
private fun OverlayRow(text: String, detail: String?, selected: Boolean, highlight: Boolean, size: androidx.compose.ui.unit.TextUnit, onClick: () -> Unit) {
    // A selected row in the focused pane gets the primary colour. A selected row in the other pane
    // gets surfaceVariant. All other rows are transparent.
    val background = when {
        selected && highlight -> MaterialTheme.colorScheme.primary
        selected -> MaterialTheme.colorScheme.surfaceVariant
        else -> Color.Transparent
    }
    val color = if (selected && highlight) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface
    Column(Modifier.fillMaxWidth().background(background, RoundedCornerShape(8.dp)).clickable(onClick = onClick).padding(8.dp)) {
        Text(text, color = color, fontSize = size, maxLines = 1, overflow = TextOverflow.Ellipsis)
        // The programme line is drawn at 85 percent of the row size and 70 percent opacity of the
        // row's text colour.
        if (detail != null) Text(detail, color = color.copy(alpha = 0.7f), fontSize = size * 0.85f, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** The audio (C.TRACK_TYPE_AUDIO) or subtitle (C.TRACK_TYPE_TEXT) tracks of the stream. */
@Composable
fun TrackSelectionDialog(
    title: String,
    tracks: Tracks,
    trackType: Int,
    onDismiss: () -> Unit,
    onTrackSelected: (Tracks.Group, Int) -> Unit,
) {
    // Only groups of the requested track type are kept, for example audio or text.
    val groups = tracks.groups.filter { it.type == trackType }
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Fermer") } },
        title = { Text(title) },
        text = {
            LazyColumn(Modifier.heightIn(max = 360.dp)) {
                // Each track of each matching group becomes its own row. TrackRowClick receives
                // the group and the track's index within that group.
                groups.forEach { group ->
                    items(group.length) { i ->
                        Row(
                            Modifier.fillMaxWidth().clickable(onClick = TrackRowClick(onTrackSelected, group, i)).padding(8.dp),
                            horizontalArrangement = Arrangement.Center,
                        ) { trackRowContent(group.getTrackFormat(i), i, group.isTrackSelected(i), trackType)(this) }
                    }
                }
                // The placeholder appears only when no group of this type exists.
                if (groups.isEmpty()) item { Text("Aucune piste") }
            }
        },
    )
}

/** The error box of a stream that failed, with its retry button. */
@Composable
internal fun PlaybackErrorBox(error: PlaybackError, modifier: Modifier, onRetry: () -> Unit) {
    // The message comes from error.message. Retry only calls onRetry; the dialog keeps no state of
    // its own.
    Surface(modifier, shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surface) {
        Column(Modifier.padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(error.message, color = MaterialTheme.colorScheme.onSurface, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(16.dp))
            Button(onClick = onRetry) { Text("Réessayer") }
        }
    }
}
