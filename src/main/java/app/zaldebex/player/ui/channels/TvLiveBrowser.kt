/*
 * Renders a remote-driven live TV browser: a header, a row with groups, channels and, outside
 * compact mode, details panels, and an action bar along the bottom. Each panel keeps its own
 * cursor, focused flag and ConfirmLatch. On gaining focus a panel arms its latch, records itself
 * in lastFocusRequester and calls onHideNavigation, and its OK keys consult that latch before
 * acting. The channel cursor selects focusedStream, which drives the details panel, catch-up
 * availability and the action list, and openStream makes sure onChannelSettled has run for a
 * stream before onOpenChannel. A preview key handler on the outer column takes digits and remote
 * colour, guide, info and search keys before any panel sees them.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.utf16CodePoint
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import app.zaldebex.player.ui.vod.ConfirmLatch
import kotlinx.coroutines.delay

/**
 * These strings are both the labels shown in the action bar and the keys runAction matches on, so
 * editing one constant changes what is displayed and what is dispatched together.
 */
private const val ACTION_CATCHUP = "Rattrapage"
private const val ACTION_FAVORITE = "Favoris"
private const val ACTION_FILTER = "Filtrer"
private const val ACTION_GUIDE = "Guide"
private const val ACTION_INFO = "Détails"

/**
 * Data and callbacks come from the caller, while every cursor, focus flag and dialog flag lives
 * here; only the groups FocusRequester is passed in, so code outside can also send focus to the
 * groups panel.
 */
@Composable
fun TvLiveBrowser(
    streams: List<LiveStream>,
    groups: List<Category>,
    selectedGroupId: String?,
    initialStreamId: Int?,
    epgPrograms: List<EpgProgram>,
    currentEpgMap: Map<Int, EpgProgram>,
    totalChannels: Int?,
    compact: Boolean,
    groupsFocusRequester: FocusRequester,
    isFavorite: (Int) -> Boolean,
    onToggleFavorite: (LiveStream) -> Unit,
    onGroupSelected: (Category) -> Unit,
    onChannelSettled: (LiveStream) -> Unit,
    onOpenChannel: (LiveStream) -> Unit,
    onGuide: (LiveStream) -> Unit,
    onCatchup: (LiveStream) -> Unit,
    onRevealNavigation: () -> Unit,
    onHideNavigation: () -> Unit,
    previewUrlFor: (LiveStream) -> String?,
    decodeEpgText: (String) -> String,
    onSearchKey: () -> Unit = {},
    onHideChannel: ((LiveStream) -> Unit)? = null,
) {
    // One requester per panel lets key handlers move focus sideways between panels and lets
    // lastFocusRequester point back at whichever panel last held focus.
    val channelsFocusRequester = remember { FocusRequester() }
    val detailsFocusRequester = remember { FocusRequester() }
    val actionsFocusRequester = remember { FocusRequester() }
    val groupsListState = rememberLazyListState()
    val channelsListState = rememberLazyListState()
    // Each panel has its own latch, armed when that panel gains focus and checked by its OK
    // handler, so arming one panel has no effect on the others.
    val groupsLatch = remember { ConfirmLatch() }
    val channelsLatch = remember { ConfirmLatch() }
    val detailsLatch = remember { ConfirmLatch() }
    val actionsLatch = remember { ConfirmLatch() }
    // Some values are kept as State objects as well as delegated vars because the State itself is
    // handed to helpers such as keepGroupVisible, settleChannel and ChannelKeyHandler, which need
    // the live holder rather than a snapshot value.
    val groupsFocusedState = remember { mutableStateOf(false) }
    var groupsFocused by groupsFocusedState
    var channelsFocused by remember { mutableStateOf(false) }
    var detailsFocused by remember { mutableStateOf(false) }
    var actionsFocused by remember { mutableStateOf(false) }
    val groupCursorState = remember { mutableIntStateOf(0) }
    var groupCursor by groupCursorState
    val channelCursorState = remember { mutableIntStateOf(0) }
    var channelCursor by channelCursorState
    var detailsCursor by remember { mutableIntStateOf(0) }
    var actionCursor by remember { mutableIntStateOf(0) }
    // Starts on the channels panel to match the first focus request made in the
    // LaunchedEffect(Unit) below.
    var lastFocusRequester by remember { mutableStateOf(channelsFocusRequester) }
    // Set only while openStream runs its callbacks, so a nested open triggered from inside those
    // callbacks returns early instead of opening twice.
    val openingState = remember { mutableStateOf(false) }
    var opening by openingState
    var showProgramInfo by remember { mutableStateOf(false) }
    // Only increments matter: the restore effect is keyed on this counter and skips the value 0,
    // so nothing is re-focused on first composition.
    var focusRestoreTick by remember { mutableIntStateOf(0) }
    // Holds the digits typed so far as text; it is cleared once the number is applied.
    var channelDigits by remember { mutableStateOf("") }
    val contextMenuState = remember { mutableStateOf<LiveStream?>(null) }
    var contextMenuStream by contextMenuState

    // indexOfFirst gives -1 when no group carries the selected id, for example ids "a" and "b"
    // with selectedGroupId "c", and that -1 is lifted to 0 so the groups cursor lands on the first
    // group.
    val selectedGroupIndex = groups.indexOfFirst { it.categoryId == selectedGroupId }.coerceAtLeast(0)
    // This is null when the list is empty or the cursor lies past its end, and every action below
    // checks for that null.
    val focusedStream = streams.getOrNull(channelCursor)
    // A missing tvArchive counts as 0, so only a positive value offers catch-up.
    val hasCatchup = (focusedStream?.tvArchive ?: 0) > 0
    // The list is rebuilt only when catch-up availability changes, giving five entries with
    // Rattrapage third, or four without it; indices into it therefore shift between channels.
    val actions = remember(hasCatchup) {
        buildList {
            add(ACTION_FILTER)
            add(ACTION_GUIDE)
            if (hasCatchup) add(ACTION_CATCHUP)
            add(ACTION_FAVORITE)
            add(ACTION_INFO)
        }
    }
    // Starts as null, which no group key equals, so the first selection is always applied.
    val appliedSelectionKey = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(streams, selectedGroupId) {
        // Null and empty group ids share the key "". The cursor is only reset when the group
        // changes, so a refreshed list in the same group keeps its position, clamped to its end.
        positionChannelCursor(streams, selectedGroupId.orEmpty(), appliedSelectionKey, initialStreamId, channelCursorState)
    }

    // Holds the id of the stream that onChannelSettled was last reported for; openStream and the
    // details panel both compare against it.
    val settledState = remember { mutableStateOf<Int?>(null) }
    var settledStreamId by settledState
    // Holds the id whose preview may be shown; the details panel shows a preview only while this
    // equals the focused stream's id.
    val previewState = remember { mutableStateOf<Int?>(null) }
    var previewStreamId by previewState

    LaunchedEffect(focusedStream?.streamId) {
        // The old preview is cleared first, so the details panel never shows the previous
        // channel's preview while this one settles. Settling waits for the cursor to rest, so a
        // held key does not load every channel it passes.
        previewStreamId = null
        settleChannel(focusedStream, onChannelSettled, settledState, previewState)
    }

    // Ensures the caller sees onChannelSettled for a stream before onOpenChannel. For example,
    // with channel 5 settled and a click on channel 9 before it settles, this sets 9 as settled,
    // reports it, then opens it; the finally resets the guard even if a callback throws.
    fun openStream(stream: LiveStream) {
        if (opening) return
        opening = true
        try {
            if (settledStreamId != stream.streamId) {
                settledStreamId = stream.streamId
                onChannelSettled(stream)
            }
            onOpenChannel(stream)
        } finally {
            opening = false
        }
    }

    // Dispatches an action label to its effect, always for focusedStream; actions that need a
    // stream do nothing when none is focused.
    fun runAction(action: String) {
        when (action) {
            // Filter only moves focus to the groups panel, and only when there are groups to
            // choose from.
            ACTION_FILTER -> if (groups.isNotEmpty()) groupsFocusRequester.requestFocus()
            ACTION_GUIDE -> focusedStream?.let(onGuide)
            ACTION_CATCHUP -> focusedStream?.let(onCatchup)
            ACTION_FAVORITE -> focusedStream?.let(onToggleFavorite)
            // Info just raises the flag that shows ProgramInfoDialog at the end of this function.
            ACTION_INFO -> if (focusedStream != null) showProgramInfo = true
        }
    }

    // Runs once on entering the screen, giving the channels panel focus first.
    LaunchedEffect(Unit) {
        channelsFocusRequester.requestFocus()
    }

    // Gives focus back to the last focused panel after a dialog or menu closes.
    LaunchedEffect(focusRestoreTick) {
        if (focusRestoreTick > 0) lastFocusRequester.requestFocus()
    }

    // Typed channel numbers are applied once the user stops typing.
    LaunchedEffect(channelDigits, streams) {
        // Each new digit changes channelDigits, which restarts this effect and its one-second
        // delay, so the timer counts from the last key press; a refreshed streams list restarts it
        // as well.
        if (channelDigits.isBlank()) return@LaunchedEffect
        delay(1_000)
        // The number is a 1-based position in the current list, not a stream id: typing 1 then 2
        // opens streams[11]. Out-of-range positions and numbers too long for an Int find no
        // target, and the digits are cleared anyway.
        val target = channelDigits.toIntOrNull()?.let { streams.getOrNull(it - 1) }
        channelDigits = ""
        if (target != null) openStream(target)
    }

    LaunchedEffect(groupCursor, groupsFocused, groups.size) {
        // The list only scrolls while the panel is focused, since the cursor is reset on entry.
        keepGroupVisible(groups, groupsListState, groupsFocusedState, groupCursorState)
    }

    // Re-runs whenever the cursor moves or the list is replaced, so the cursor row is brought into
    // view in both cases.
    LaunchedEffect(channelCursor, streams) {
        keepChannelVisible(streams, channelsListState, channelCursorState)
    }

    // The preview handler sees key events before the focused panel does, so the shortcuts below
    // work from any panel, and a key it consumes never reaches that panel.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(if (compact) 12.dp else 20.dp)
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Digits are detected from the character the key produces rather than the key
                // code, and they are consumed here, so no panel ever receives a digit key.
                val typed = event.utf16CodePoint.toChar()
                when {
                    typed.isDigit() -> {
                        channelDigits += typed
                        true
                    }
                    // The Guide and Info remote keys run the same actions as the action-bar
                    // entries of those names, for the focused stream.
                    event.key == Key.Guide -> {
                        runAction(ACTION_GUIDE)
                        true
                    }
                    event.key == Key.Info -> {
                        runAction(ACTION_INFO)
                        true
                    }
                    // Red opens the group filter, matching the first entry in the action bar.
                    event.key == Key.ProgramRed -> {
                        runAction(ACTION_FILTER)
                        true
                    }
                    // The colour keys match the dots of ChannelScreen's action bar.
                    event.key == Key.ProgramGreen -> {
                        runAction(ACTION_GUIDE)
                        true
                    }
                    event.key == Key.ProgramYellow -> {
                        // The yellow key is consumed even without catch-up, so it never reaches the
                        // focused panel.
                        if (hasCatchup) runAction(ACTION_CATCHUP)
                        true
                    }
                    // Blue toggles the favorite state of the focused stream.
                    event.key == Key.ProgramBlue -> {
                        runAction(ACTION_FAVORITE)
                        true
                    }
                    // Search is consumed even when onSearchKey keeps its empty default.
                    event.key == Key.Search -> {
                        onSearchKey()
                        true
                    }
                    else -> false
                }
            },
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Default.Tune, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(10.dp))
            Text(
                text = "Direct",
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.width(12.dp))
            // A null total shows a fixed text instead of a count.
            Text(
                text = totalChannels?.let { "$it chaînes" } ?: "Total indisponible",
                color = MaterialTheme.colorScheme.primary,
            )
            // Shows the number being typed while channelDigits waits to be applied.
            if (channelDigits.isNotBlank()) {
                Spacer(Modifier.width(12.dp))
                Text(
                    text = "Chaîne $channelDigits",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
        Spacer(Modifier.height(if (compact) 10.dp else 18.dp))
        // Weight 1f gives this row all the height left between the header and the action bar.
        Row(
            modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.spacedBy(if (compact) 10.dp else 16.dp),
        ) {
            // Groups panel. The entry check compares against the previous groupsFocused value,
            // which is updated only after it, so the cursor reset and latch arming run once per
            // entry and not on every focus callback.
            Surface(
                modifier = Modifier
                    .weight(0.9f)
                    .fillMaxHeight()
                    .focusRequester(groupsFocusRequester)
                    .onFocusChanged { state ->
                        if (state.hasFocus && !groupsFocused) {
                            // On each entry the cursor jumps to the currently selected group
                            // instead of where it was last left.
                            groupCursor = selectedGroupIndex
                            groupsLatch.arm()
                            lastFocusRequester = groupsFocusRequester
                            onHideNavigation()
                        }
                        groupsFocused = state.hasFocus
                    }
                    .onKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        when (event.key) {
                            Key.DirectionUp -> {
                                // Up on the first group leaves the panel by revealing navigation.
                                if (groupCursor > 0) groupCursor-- else onRevealNavigation()
                                true
                            }
                            Key.DirectionDown -> {
                                // Down past the last group moves to the action bar; with no groups
                                // lastIndex is -1, so Down goes there at once.
                                if (groupCursor < groups.lastIndex) groupCursor++ else actionsFocusRequester.requestFocus()
                                true
                            }
                            Key.DirectionRight -> {
                                channelsFocusRequester.requestFocus()
                                true
                            }
                            // OK reports a group only when it differs from the selected one, then
                            // always moves focus to the channels panel so the user continues in
                            // the list.
                            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                                if (groupsLatch.shouldIgnore(event)) return@onKeyEvent true
                                val group = groups.getOrNull(groupCursor) ?: return@onKeyEvent true
                                if (group.categoryId != selectedGroupId) onGroupSelected(group)
                                channelsFocusRequester.requestFocus()
                                true
                            }
                            else -> false
                        }
                    }
                    .focusable(),
                shape = RoundedCornerShape(12.dp),
                color = SurfaceDark,
                border = BorderStroke(
                    1.dp,
                    if (groupsFocused) MaterialTheme.colorScheme.primary.copy(alpha = 0.55f) else PanelBorder,
                ),
            ) {
                Column(modifier = Modifier.padding(8.dp)) {
                    Text(
                        text = "Groupes",
                        style = MaterialTheme.typography.headlineSmall,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(start = 4.dp),
                    )
                    Spacer(Modifier.height(10.dp))
                    LazyColumn(state = groupsListState, modifier = Modifier.fillMaxSize()) {
                        itemsIndexed(groups) { index, group ->
                            val selected = group.categoryId == selectedGroupId
                            // The focus highlight shows only while the panel has focus, whereas
                            // the selected group stays bold and coloured at all times.
                            val highlighted = groupsFocused && index == groupCursor
                            Text(
                                text = group.categoryName,
                                color = if (highlighted || selected) MaterialTheme.colorScheme.primary else Color.Unspecified,
                                fontWeight = if (selected) FontWeight.Bold else null,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // A click calls onGroupSelected even for the group that is
                                        // already selected, unlike the OK key above.
                                        groupCursor = index
                                        onGroupSelected(group)
                                    }
                                    .padding(horizontal = 8.dp, vertical = 6.dp),
                            )
                        }
                    }
                }
            }
            // Channels panel; it gets more width in compact mode because the details panel is not
            // drawn there.
            Surface(
                modifier = Modifier
                    .weight(if (compact) 2.1f else 1.9f)
                    .fillMaxHeight()
                    .focusRequester(channelsFocusRequester)
                    .onFocusChanged { state ->
                        if (state.hasFocus && !channelsFocused) {
                            // Unlike the groups panel, entry does not reset this cursor, so the
                            // user returns to the same channel.
                            channelsLatch.arm()
                            lastFocusRequester = channelsFocusRequester
                            onHideNavigation()
                        }
                        channelsFocused = state.hasFocus
                    }
                    .onKeyEvent { event ->
                        // Cursor moves, page and channel keys, moves to the other panels, and OK (a held
                        // OK opens the context menu) go through ChannelKeyHandler.
                        if (ChannelKeyHandler(channelsLatch, streams, actionsFocusRequester, groupsFocusRequester, compact, focusedStream, detailsFocusRequester, contextMenuState, onChannelSettled, onOpenChannel, openingState, settledState, channelCursorState)(event)) {
                            return@onKeyEvent true
                        }
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        when (event.key) {
                            // Menu opens the context menu for the focused stream, and reports the
                            // key as consumed only when a stream exists.
                            Key.Menu -> {
                                contextMenuStream = focusedStream
                                focusedStream != null
                            }
                            else -> false
                        }
                    }
                    .focusable(),
                shape = RoundedCornerShape(12.dp),
                color = SurfaceDark,
                border = BorderStroke(
                    1.dp,
                    if (channelsFocused) MaterialTheme.colorScheme.primary.copy(alpha = 0.55f) else PanelBorder,
                ),
            ) {
                LazyColumn(state = channelsListState, modifier = Modifier.fillMaxSize().padding(8.dp)) {
                    itemsIndexed(streams) { index, stream ->
                        val program = currentEpgMap[stream.streamId]
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The cursor is moved before opening so the row becomes the
                                    // focused stream that the details panel and actions use.
                                    channelCursor = index
                                    openStream(stream)
                                }
                                .padding(horizontal = 8.dp, vertical = 6.dp),
                        ) {
                            Text(
                                text = if (isFavorite(stream.streamId)) "★ ${stream.name}" else stream.name,
                                color = if (channelsFocused && index == channelCursor) MaterialTheme.colorScheme.primary else Color.Unspecified,
                            )
                            if (program != null) {
                                Text(
                                    text = decodeEpgText(program.title),
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                    }
                }
            }
            // In compact mode this panel is not composed, so its requester is not attached to
            // anything.
            if (!compact) {
                Box(
                    modifier = Modifier
                        .weight(1.2f)
                        .fillMaxHeight()
                        .focusRequester(detailsFocusRequester)
                        .onFocusChanged { state ->
                            if (state.hasFocus && !detailsFocused) {
                                // On each entry the first button, open, is selected.
                                detailsCursor = 0
                                detailsLatch.arm()
                                lastFocusRequester = detailsFocusRequester
                                onHideNavigation()
                            }
                            detailsFocused = state.hasFocus
                        }
                        .onKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                            // Details buttons: open, favorite and, when available, catch-up.
                            val lastButton = if (hasCatchup) 2 else 1
                            when (event.key) {
                                Key.DirectionLeft -> {
                                    // Left on the first button hands focus back to the channels
                                    // panel.
                                    if (detailsCursor > 0) detailsCursor-- else channelsFocusRequester.requestFocus()
                                    true
                                }
                                Key.DirectionRight -> {
                                    // Right stops at the last button without wrapping: without
                                    // catch-up, lastButton is 1 and the cursor stays on favorite.
                                    if (detailsCursor < lastButton) detailsCursor++
                                    true
                                }
                                Key.DirectionDown -> {
                                    actionsFocusRequester.requestFocus()
                                    true
                                }
                                Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                                    if (!detailsLatch.shouldIgnore(event)) {
                                        // Button 0 opens, button 1 toggles favorite, and any
                                        // higher index runs catch-up.
                                        when (detailsCursor) {
                                            0 -> focusedStream?.let { openStream(it) }
                                            1 -> focusedStream?.let(onToggleFavorite)
                                            else -> runAction(ACTION_CATCHUP)
                                        }
                                    }
                                    true
                                }
                                else -> false
                            }
                        }
                        .focusable(),
                ) {
                    val program = focusedStream?.let { currentEpgMap[it.streamId] }
                    // epgPrograms is shown only once the focused stream is also the settled one,
                    // so while the cursor rests elsewhere the panel gets an empty list rather than
                    // another channel's schedule.
                    val programs = if (focusedStream != null && settledStreamId == focusedStream.streamId) {
                        epgPrograms
                    } else {
                        emptyList()
                    }
                    // After the cursor moves, for example from channel 3 to channel 4, the effect
                    // above clears previewStreamId, so the URL stays null until previewState holds
                    // 4's id.
                    val previewUrl = focusedStream?.takeIf { it.streamId == previewStreamId }?.let(previewUrlFor)
                    val favorite = focusedStream != null && isFavorite(focusedStream.streamId)
                    LiveDetailsPanel(
                        focusedStream,
                        program,
                        programs,
                        previewUrl,
                        favorite,
                        { focusedStream?.let(onToggleFavorite) },
                        { focusedStream?.let { openStream(it) } },
                        { runAction(ACTION_CATCHUP) },
                        decodeEpgText,
                        focusedIndex = if (detailsFocused) detailsCursor else -1,
                    )
                }
            }
        }
        Spacer(Modifier.height(if (compact) 8.dp else 14.dp))
        // Action bar, reached by Down from the groups or details panels and left only by Up to the
        // channels panel.
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(actionsFocusRequester)
                .onFocusChanged { state ->
                    if (state.hasFocus && !actionsFocused) {
                        // The list may have shrunk since the last visit: with the cursor on
                        // Détails at index 4 of a catch-up channel, a channel without catch-up has
                        // only four entries, and the clamp moves the cursor to 3, still Détails.
                        actionCursor = actionCursor.coerceAtMost(actions.lastIndex)
                        actionsLatch.arm()
                        lastFocusRequester = actionsFocusRequester
                        onHideNavigation()
                    }
                    actionsFocused = state.hasFocus
                }
                .onKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                    when (event.key) {
                        Key.DirectionLeft -> {
                            // Left and Right clamp at both ends instead of wrapping.
                            actionCursor = (actionCursor - 1).coerceAtLeast(0)
                            true
                        }
                        Key.DirectionRight -> {
                            actionCursor = (actionCursor + 1).coerceAtMost(actions.lastIndex)
                            true
                        }
                        Key.DirectionUp -> {
                            channelsFocusRequester.requestFocus()
                            true
                        }
                        Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                            // getOrNull guards against the cursor pointing past a list that
                            // changed while the bar kept focus.
                            if (!actionsLatch.shouldIgnore(event)) actions.getOrNull(actionCursor)?.let { runAction(it) }
                            true
                        }
                        else -> false
                    }
                }
                .focusable(),
            shape = RoundedCornerShape(11.dp),
            color = SurfaceDark,
            border = BorderStroke(
                1.dp,
                if (actionsFocused) MaterialTheme.colorScheme.primary.copy(alpha = 0.55f) else PanelBorder,
            ),
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // A click moves the cursor onto the clicked entry before running it, so a later OK
                // repeats the same action.
                actions.forEachIndexed { index, action ->
                    Text(
                        text = action,
                        color = if (actionsFocused && index == actionCursor) MaterialTheme.colorScheme.primary else Color.Unspecified,
                        fontWeight = if (actionsFocused && index == actionCursor) FontWeight.Bold else null,
                        modifier = Modifier
                            .clickable {
                                actionCursor = index
                                runAction(action)
                            }
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                    )
                }
            }
        }
    }

    // Drawn while contextMenuStream is set; every callback clears it. Only the favorite and
    // dismiss callbacks bump focusRestoreTick, while open, catch-up, guide and hide leave focus to
    // the callback they invoke.
    contextMenuStream?.let { stream ->
        ChannelContextMenu(
            stream,
            isFavorite(stream.streamId),
            (stream.tvArchive ?: 0) > 0,
            {
                contextMenuStream = null
                openStream(stream)
            },
            {
                // The favorite is toggled before the menu closes, and focus then returns to the
                // panel recorded in lastFocusRequester.
                onToggleFavorite(stream)
                contextMenuStream = null
                focusRestoreTick++
            },
            {
                contextMenuStream = null
                onCatchup(stream)
            },
            {
                contextMenuStream = null
                onGuide(stream)
            },
            {
                contextMenuStream = null
                focusRestoreTick++
            },
            onHide = onHideChannel?.let { hide -> { contextMenuStream = null; hide(stream) } },
        )
    }

    // The dialog reads focusedStream and its current programme at each composition, and closing it
    // restores focus to the last panel.
    if (showProgramInfo) {
        ProgramInfoDialog(
            focusedStream,
            focusedStream?.let { currentEpgMap[it.streamId] },
            decodeEpgText,
        ) {
            showProgramInfo = false
            focusRestoreTick++
        }
    }
}
