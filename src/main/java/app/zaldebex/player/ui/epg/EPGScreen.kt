/*
 * Renders a TV guide and catch-up browser. EPGScreen owns the selected day, the filter mode and
 * the selected programme. It slices the caller's programmes into one local day, then into ended
 * and not-yet-started sets, and passes them with callbacks to MobileCatchupScreen. That screen
 * filters categories and channels and lays out categories, channels, day picker, mode filters and
 * programme list, side by side on wide screens or stacked otherwise. The helpers at the end hold
 * the date and selection logic, with programme timestamps in seconds and day windows in
 * milliseconds.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.theme.OnAccent
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Each user change is applied to local state first and then forwarded, so the screen stays
 * consistent even when the caller does not feed the value back through the initial parameters.
 */
@Composable
fun EPGScreen(
    categoryName: String,
    channelName: String,
    programmes: List<EpgProgram>,
    hasArchiveStreams: Boolean,
    channelHasArchive: Boolean,
    onPlayCatchup: (EpgProgram) -> Unit,
    categories: ArrayList<Category>,
    channels: List<LiveStream>,
    initialChannelId: Int?,
    onSwitchChannel: (LiveStream) -> Unit,
    focusedProgramStart: String?,
    initialDayIndex: Int,
    onSelectProgramme: (EpgProgram, Int) -> Unit,
    onDayChange: (Int) -> Unit,
    onModeChange: (String) -> Unit,
    onSelectArchivedProgram: (EpgProgram) -> Unit,
    onBack: () -> Unit
) {
    // Held here rather than in the child so the selection effect below can both set it and scroll
    // the list to it.
    val selectedProgramme = remember { mutableStateOf<EpgProgram?>(null) }
    // Index into dayOffsets and daysOfWeek, so it must be 0 to 3; an index outside that range
    // makes the dayOffsets lookup below throw IndexOutOfBoundsException.
    val index = remember { mutableIntStateOf(initialDayIndex) }
    // One of "all", "archived" or "scheduled"; any other string falls through to showing the whole
    // day.
    val mode = remember { mutableStateOf("all") }
    val programmeListState = rememberLazyListState()
    val channelListState = rememberLazyListState()
    // A value of -1 means no pending channel scroll; the effect below scrolls only for
    // non-negative values.
    val channelScrollTarget = remember { mutableIntStateOf(-1) }

    val configuration = LocalConfiguration.current
    val context = LocalContext.current

    // Current time in seconds
    val now = System.currentTimeMillis() / 1000L

    // Used only for the one offset without a fixed name, giving an abbreviated French weekday
    // followed by the day of month.
    val dayFormat = remember { SimpleDateFormat("EEE dd", Locale.FRENCH) }
    // Day offsets relative to today: yesterday, today, tomorrow, the day after
    val dayOffsets = remember { listOf(-1, 0, 1, 2) }
    // Built once per remembered lifetime, so the fourth label keeps the date from when the screen
    // was first composed.
    val daysOfWeek = remember {
        dayOffsets.map { offset ->
            when (offset) {
                -1 -> "Hier"
                0 -> "Aujourd\u2019hui"
                1 -> "Demain"
                else -> {
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_YEAR, offset)
                    dayFormat.format(calendar.time)
                }
            }
        }
    }

    // Start and end (in ms) of the selected day
    val currentIndex = index.intValue
    // Keyed on the day index, so the millisecond window is recomputed only when the day changes;
    // index 1 maps to offset 0, giving today's local midnight up to tomorrow's.
    val (dayStart, dayEnd) = remember(currentIndex, dayOffsets) {
        epgDayWindow(dayOffsets[index.intValue])
    }

    // Programmes starting on the selected day
    val dayProgrammes = epgDayProgrammes(programmes, dayStart, dayEnd)

    // A missing or unparsable stop counts as 0, which is below any current time, so such a
    // programme always lands in the ended list.
    val archivedProgrammes = dayProgrammes.filter { programme ->
        (programme.stopTimestamp?.toLongOrNull() ?: 0L) < now
    }
    // A programme airing now (start <= now <= stop) is in neither list; with now = 1000, a
    // programme from 900 to 1100 shows only under "all".
    val scheduledProgrammes = dayProgrammes.filter { programme ->
        (programme.startTimestamp?.toLongOrNull() ?: 0L) > now
    }

    // Picks the list shown in the programme column; the two counts passed below always come from
    // the unfiltered ended and upcoming lists.
    val filteredProgrammes = when (mode.value) {
        "archived" -> archivedProgrammes
        "scheduled" -> scheduledProgrammes
        else -> dayProgrammes
    }

    // Resyncs the day whenever the caller supplies a new initial index, replacing any day the user
    // picked locally.
    LaunchedEffect(initialDayIndex) {
        index.intValue = initialDayIndex
    }

    // Whenever the channel or its archive availability changes, the filter resets to ended
    // programmes if archive streams exist, otherwise to the whole day.
    LaunchedEffect(initialChannelId, hasArchiveStreams) {
        mode.value = if (hasArchiveStreams) "archived" else "all"
    }

    // Select the focused programme, or the one currently airing
    LaunchedEffect(filteredProgrammes, index.intValue, mode.value, focusedProgramStart) {
        // Reruns on any change of list, day, mode or focused start, so a user's selection is
        // replaced by the focused or airing programme; with no match, the previous selection is
        // kept and nothing scrolls.
        val target = epgProgrammeToSelect(filteredProgrammes, focusedProgramStart, now)
        if (target >= 0) {
            selectedProgramme.value = filteredProgrammes[target]
            // scrollToItem suspends, which is why the selection and scroll run inside a
            // LaunchedEffect and not directly during composition.
            programmeListState.scrollToItem(target)
        }
    }

    // Keyed on the target value, so each new index scrolls the channel list state once.
    LaunchedEffect(channelScrollTarget.intValue) {
        // Skips the initial -1 so no scroll happens until a real target is set.
        if (channelScrollTarget.intValue >= 0) {
            channelListState.scrollToItem(channelScrollTarget.intValue)
        }
    }

    // canPlay needs archive streams, archive on this channel and a stop time before now. Selecting
    // an archived programme reports the day index to the caller and forwards the programme only
    // when it has ended.
    MobileCatchupScreen(
        title = if (hasArchiveStreams) "Rattrapage" else "Guide TV",
        categories = categories,
        liveStreams = channels,
        initialChannelId = initialChannelId,
        onSwitchChannel = onSwitchChannel,
        daysOfWeek = daysOfWeek,
        index = index.intValue,
        onDayChange = { idx ->
            index.intValue = idx
            onDayChange(idx)
        },
        mode = mode.value,
        onModeChange = { newMode ->
            mode.value = newMode
            onModeChange(newMode)
        },
        archivedProgramsCount = archivedProgrammes.size,
        upcomingProgsCount = scheduledProgrammes.size,
        filteredProgrammes = filteredProgrammes,
        selectedProgramme = selectedProgramme.value,
        canPlay = { programme ->
            val stop = programme.stopTimestamp?.toLongOrNull() ?: 0L
            hasArchiveStreams && channelHasArchive && stop < now
        },
        onPlayCatchup = onPlayCatchup,
        onSelectProgramme = { programme ->
            selectedProgramme.value = programme
            onSelectProgramme(programme, index.intValue)
        },
        onSelectArchivedProgram = { programme ->
            selectedProgramme.value = programme
            onSelectProgramme(programme, index.intValue)
            // An upcoming programme has no archive to preview.
            if ((programme.stopTimestamp?.toLongOrNull() ?: 0L) < now) onSelectArchivedProgram(programme)
        },
        programmeListState = programmeListState
    )
}

/**
 * Day, mode and programme selection all come in as parameters; the only state owned here is the
 * category filter.
 */
@Composable
fun MobileCatchupScreen(
    title: String,
    categories: ArrayList<Category>,
    liveStreams: List<LiveStream>,
    initialChannelId: Int?,
    onSwitchChannel: (LiveStream) -> Unit,
    daysOfWeek: List<String>,
    index: Int,
    onDayChange: (Int) -> Unit,
    mode: String,
    onModeChange: (String) -> Unit,
    archivedProgramsCount: Int,
    upcomingProgsCount: Int,
    filteredProgrammes: List<EpgProgram>,
    selectedProgramme: EpgProgram?,
    canPlay: (EpgProgram) -> Boolean,
    onPlayCatchup: (EpgProgram) -> Unit,
    onSelectProgramme: (EpgProgram) -> Unit,
    onSelectArchivedProgram: (EpgProgram) -> Unit,
    programmeListState: LazyListState = rememberLazyListState()
) {
    // A null value means every channel is shown; it is set by the preselection effect or by
    // tapping a category row.
    val selectedCategoryId = remember { mutableStateOf<String?>(null) }

    // Only categories that contain at least one channel
    val visibleCategories = remember(categories, liveStreams) {
        // A category with no matching channel is hidden, so an empty channel list hides every
        // category.
        categories.filter { category ->
            liveStreams.any { it.categoryId == category.categoryId }
        }
    }

    // Preselect the category of the current channel
    LaunchedEffect(initialChannelId, visibleCategories) {
        // The channel is found by streamId; if it is absent or its category is hidden, the current
        // category filter is left unchanged.
        val channel = liveStreams.firstOrNull { it.streamId == initialChannelId }
        if (channel != null && visibleCategories.any { it.categoryId == channel.categoryId }) {
            selectedCategoryId.value = channel.categoryId
        }
    }

    // Recomputed when the stream list or the chosen category changes; with no category chosen,
    // every stream is kept.
    val visibleChannels = remember(liveStreams, selectedCategoryId.value) {
        liveStreams.filter { channel ->
            selectedCategoryId.value == null || channel.categoryId == selectedCategoryId.value
        }
    }

    val configuration = LocalConfiguration.current
    // Casts its argument to String before forwarding to onModeChange, so a non-String argument
    // throws ClassCastException.
    val onModeClick: (Any?) -> Any? = { onModeChange(it as String) }

    // Only a wider-than-tall screen takes the three-column layout; a square screen uses the
    // portrait branch.
    if (configuration.screenWidthDp > configuration.screenHeightDp) {
        // LANDSCAPE MODE - categories, channels and programmes side by side
        Row(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.background)
                .padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Weights 0.8 : 1 : 1.6 split the width left after spacing into roughly 24%
            // categories, 29% channels and 47% programmes.
            Column(
                modifier = Modifier
                    .weight(0.8f)
                    .fillMaxHeight()
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.titleLarge
                )

                Spacer(modifier = Modifier.height(6.dp))

                LazyColumn(
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    items(visibleCategories) { category ->
                        LandscapeListRow(
                            title = category.categoryName.orEmpty(),
                            isSelected = selectedCategoryId.value == category.categoryId,
                            onClick = selectCategoryAction(category, selectedCategoryId)
                        )
                    }
                }
            }

            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Each row is drawn by a MobileCatchupChannelItemContent built over the filtered
                // channels, the initial channel id and onSwitchChannel, asked for position i.
                items(visibleChannels.size) { i ->
                    with(MobileCatchupChannelItemContent(visibleChannels, initialChannelId, onSwitchChannel, 0)) { Content(i) }
                }
            }

            Column(
                modifier = Modifier
                    .weight(1.6f)
                    .fillMaxHeight()
            ) {
                // Day picker followed by the mode filters
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // A day chip is selected when its position equals index, and its click action
                    // is built from onDayChange and that position.
                    itemsIndexed(daysOfWeek) { dayIndex, day ->
                        LandscapeListRow(
                            title = day,
                            isSelected = dayIndex == index,
                            onClick = SelectIndexAction(onDayChange, dayIndex, 0)
                        )
                    }
                    // Mode chips decide selection by comparing the mode string, while their click
                    // actions go through EpgModeAction with onModeClick.
                    item {
                        LandscapeListRow(
                            title = "Tous",
                            isSelected = mode == "all",
                            onClick = EpgModeAction(2, onModeClick)
                        )
                    }
                    item {
                        LandscapeListRow(
                            title = "Archives ($archivedProgramsCount)",
                            isSelected = mode == "archived",
                            onClick = EpgModeAction(1, onModeClick)
                        )
                    }
                    item {
                        LandscapeListRow(
                            title = "\u00c0 venir ($upcomingProgsCount)",
                            isSelected = mode == "scheduled",
                            onClick = EpgModeAction(0, onModeClick)
                        )
                    }
                }

                Spacer(modifier = Modifier.height(6.dp))

                // An empty filtered list shows a centred placeholder that takes the remaining
                // height instead of the list.
                if (filteredProgrammes.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "Aucun programme disponible",
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                } else {
                    LazyColumn(
                        modifier = Modifier.weight(1f),
                        state = programmeListState,
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Tapping a row goes through onSelectArchivedProgram, while focus and the
                        // lock or play icon both go through selectProgramAction with
                        // onSelectProgramme.
                        items(filteredProgrammes) { programme ->
                            CatchupProgramRow(
                                programme = programme,
                                isSelected = programme == selectedProgramme,
                                hasArchive = canPlay(programme),
                                onPlayClick = onPlayCatchup,
                                onFocused = selectProgramAction(programme, onSelectProgramme),
                                onClick = { onSelectArchivedProgram(programme) },
                                onLockedClick = selectProgramAction(programme, onSelectProgramme)
                            )
                        }
                    }
                }
            }
        }
        // The early return stops the portrait layout below from also being composed.
        return
    }

    // PORTRAIT MODE - sections stacked vertically
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp)
    ) {
        Text(
            text = title,
            style = MaterialTheme.typography.headlineMedium,
            fontWeight = FontWeight.Bold
        )

        // Category and channel rows appear only when at least one category has channels; otherwise
        // only the day picker, filters and programmes remain.
        if (visibleCategories.isNotEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = "CAT\u00c9GORIES",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold
            )

            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(vertical = 8.dp)
            ) {
                items(visibleCategories) { category ->
                    LandscapeListRow(
                        title = category.categoryName.orEmpty(),
                        isSelected = selectedCategoryId.value == category.categoryId,
                        onClick = selectCategoryAction(category, selectedCategoryId)
                    )
                }
            }

            Text(
                text = "CHA\u00ceNES",
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold
            )

            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(vertical = 8.dp)
            ) {
                items(visibleChannels.size) { i ->
                    with(MobileCatchupChannelItemContent(visibleChannels, initialChannelId, onSwitchChannel, 0)) { Content(i) }
                }
            }
        }

        // Day picker
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(vertical = 8.dp)
        ) {
            itemsIndexed(daysOfWeek) { dayIndex, day ->
                LandscapeListRow(
                    title = day,
                    isSelected = dayIndex == index,
                    onClick = SelectIndexAction(onDayChange, dayIndex, 0)
                )
            }
        }

        // Mode filters with counts
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(vertical = 4.dp)
        ) {
            item {
                LandscapeListRow(
                    title = "Tous",
                    isSelected = mode == "all",
                    onClick = EpgModeAction(2, onModeClick)
                )
            }
            item {
                LandscapeListRow(
                    title = "Archives ($archivedProgramsCount)",
                    isSelected = mode == "archived",
                    onClick = EpgModeAction(1, onModeClick)
                )
            }
            item {
                LandscapeListRow(
                    title = "\u00c0 venir ($upcomingProgsCount)",
                    isSelected = mode == "scheduled",
                    onClick = EpgModeAction(0, onModeClick)
                )
            }
        }

        Spacer(modifier = Modifier.height(8.dp))

        Text(
            text = "Programmes",
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold
        )

        Spacer(modifier = Modifier.height(8.dp))

        if (filteredProgrammes.isEmpty()) {
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Aucun programme disponible",
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        } else {
            LazyColumn(
                modifier = Modifier.weight(1f),
                state = programmeListState,
                verticalArrangement = Arrangement.spacedBy(8.dp),
                contentPadding = PaddingValues(bottom = 12.dp)
            ) {
                items(filteredProgrammes) { programme ->
                    CatchupProgramRow(
                        programme = programme,
                        isSelected = programme == selectedProgramme,
                        hasArchive = canPlay(programme),
                        onPlayClick = onPlayCatchup,
                        onFocused = selectProgramAction(programme, onSelectProgramme),
                        onClick = { onSelectArchivedProgram(programme) },
                        onLockedClick = selectProgramAction(programme, onSelectProgramme)
                    )
                }
            }
        }
    }
}

/**
 * Selectable text row used for categories, channels, days and filters.
 */
@Composable
fun LandscapeListRow(
    title: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Clipping before background rounds the filled area, and placing clickable before padding
    // makes the padding tappable too.
    Text(
        text = title,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (isSelected) MaterialTheme.colorScheme.primary else SurfaceDark)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 9.dp),
        color = if (isSelected) OnAccent else MaterialTheme.colorScheme.onSurface,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

/**
 * Appearance depends on local focus first and on the selection flag second; the time range and
 * decoded title sit beside the play or lock icon.
 */
@Composable
fun CatchupProgramRow(
    programme: EpgProgram,
    isSelected: Boolean,
    hasArchive: Boolean,
    onPlayClick: (EpgProgram) -> Unit,
    onFocused: () -> Unit,
    onClick: () -> Unit,
    onLockedClick: () -> Unit
) {
    // The focus flag is kept per row and handed to EpgFocusChangeHandler with onFocused; it drives
    // the colours and tints below.
    val isFocused = remember { mutableStateOf(false) }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .onFocusChanged(EpgFocusChangeHandler(0, onFocused, isFocused))
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = when {
            // Focus wins over selection: a focused row is primary, an unselected row is dark, and
            // only a selected, unfocused row uses surfaceVariant.
            isFocused.value -> MaterialTheme.colorScheme.primary
            !isSelected -> SurfaceDark
            else -> MaterialTheme.colorScheme.surfaceVariant
        },
        contentColor = if (isFocused.value) OnAccent else MaterialTheme.colorScheme.onSurface,
        border = BorderStroke(
            width = 2.dp,
            color = when {
                // The border follows the same precedence: white when focused, primary when
                // selected, and PanelBorder otherwise.
                isFocused.value -> Color.White
                isSelected -> MaterialTheme.colorScheme.primary
                else -> PanelBorder
            }
        )
    ) {
        Row(
            modifier = Modifier.padding(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon selects the programme through onLockedClick, then plays it only when
            // hasArchive is true.
            IconButton(
                onClick = playProgramAction(programme, { onLockedClick() }, { hasArchive }, onPlayClick)
            ) {
                // The icon reflects hasArchive alone and has no content description.
                Icon(
                    imageVector = if (hasArchive) Icons.Default.PlayArrow else Icons.Default.Lock,
                    contentDescription = null,
                    tint = if (isFocused.value) OnAccent else MaterialTheme.colorScheme.primary
                )
            }

            Column(
                modifier = Modifier.weight(1f)
            ) {
                // Start and stop are formatted separately, for example "20:30 - 21:15", with
                // "--:--" on a side that has neither a timestamp nor text.
                Text(
                    text = formatEpgTime(programme, isStop = false) + " - " + formatEpgTime(programme, isStop = true),
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = MainViewModel.decodeEpgText(programme.title),
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * Prefers the numeric timestamp and falls back to the programme's raw start or end text.
 */
fun formatEpgTime(programme: EpgProgram, isStop: Boolean): String {
    val ts = if (isStop) programme.stopTimestamp else programme.startTimestamp
    // Timestamps are Unix seconds; a null or non-numeric value skips to the text fallback.
    val seconds = ts?.toLongOrNull()
    if (seconds != null) {
        // Formats as HH:mm in the device's default locale and time zone after converting seconds
        // to milliseconds.
        return SimpleDateFormat("HH:mm", Locale.getDefault())
            .format(Date(seconds * 1000L))
    }
    // The fallback text is returned as is, without reformatting; null or blank text gives "--:--".
    val fallback = (if (isStop) programme.end else programme.start) ?: ""
    return if (fallback.isBlank()) "--:--" else fallback
}

/** Start and end (in ms) of the local day [offset] days from today. */
internal fun epgDayWindow(offset: Int): Pair<Long, Long> {
    // Truncates to local midnight before adding whole days, so the window stays aligned to
    // calendar days; add also rolls the month and year at their ends.
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    calendar.add(Calendar.DAY_OF_YEAR, offset)
    val start = calendar.timeInMillis
    // The end is the next local midnight, so a window spans 24 hours on most days but can differ
    // across a daylight-saving change; offset -1 yields yesterday's midnight to today's.
    calendar.add(Calendar.DAY_OF_YEAR, 1)
    return Pair(start, calendar.timeInMillis)
}

/** Programmes starting within [dayStart, dayEnd) (ms), sorted by start. */
internal fun epgDayProgrammes(programmes: List<EpgProgram>, dayStart: Long, dayEnd: Long) =
    programmes.filter { programme ->
        val start = (programme.startTimestamp?.toLongOrNull() ?: 0L) * 1000L
        // Start seconds are scaled to milliseconds and tested against a half-open range, so a
        // programme starting exactly at the next midnight belongs to the following day; a missing
        // start becomes the epoch and falls outside every window used here.
        start in dayStart until dayEnd
    }.sortedBy { it.startTimestamp?.toLongOrNull() ?: 0L }

/** Index of the programme to select: the focused one, else the one airing at [now] (s); -1 if none. */
internal fun epgProgrammeToSelect(programmes: List<EpgProgram>, focusedProgramStart: String?, now: Long): Int {
    // Matches by exact string comparison with the raw startTimestamp, so "0100" does not match
    // "100"; a null focused start makes this pass find nothing.
    var target = programmes.indexOfFirst { programme ->
        focusedProgramStart != null && programme.startTimestamp == focusedProgramStart
    }
    if (target < 0) {
        // The fallback finds the first programme with start <= now < stop; with now = 1000 it
        // matches 900 to 1100 but not 900 to 1000, and a missing stop (0) never matches.
        target = programmes.indexOfFirst { programme ->
            val start = programme.startTimestamp?.toLongOrNull() ?: 0L
            val stop = programme.stopTimestamp?.toLongOrNull() ?: 0L
            now in start until stop
        }
    }
    // Returns -1 when neither pass matches, which EPGScreen treats as "leave the selection
    // unchanged".
    return target
}
