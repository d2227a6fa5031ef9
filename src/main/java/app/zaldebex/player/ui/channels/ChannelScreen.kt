/*
 * Builds the live-TV screen in Jetpack Compose: a group picker, a lazy channel list showing each
 * channel's current EPG programme and progress, header pills or a bottom action bar, and dialogs
 * for a channel's context menu and programme details. ChannelScreen owns the shared state
 * (selected and focused channel, selected group, typed channel number, open dialogs) and passes it
 * down to the panels and rows as plain values and callbacks. The rows report focus, clicks and
 * Menu presses back up. Focus drives selection, which reaches the caller through
 * onChannelSelected, while a click goes through openChannel to onChannelPlay. Key presses reach
 * the screen's preview handlers before the focused row. readableEpgText and programProgress are
 * pure helpers for EPG text and the progress bar.
 */
package app.zaldebex.player.ui.channels

import android.view.KeyEvent as AndroidKeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.theme.OnAccent
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import kotlinx.coroutines.delay

/**
 * Live TV screen: group list, channel list with current EPG programme,
 * remote-style action bar and channel number entry.
 */
@Composable
fun ChannelScreen(
    channels: List<LiveStream>,
    groups: List<Category> = emptyList(),
    initialGroupId: String? = null,
    initialChannelId: Int?,
    recentChannels: List<LiveStream> = emptyList(),
    isFavorite: (Int) -> Boolean,
    onToggleFavorite: (LiveStream) -> Unit,
    onGroupSelected: (String) -> Unit = {},
    onChannelPlay: (LiveStream) -> Unit,
    onChannelSelected: (LiveStream) -> Unit,
    overlayVisible: Boolean = false,
    onMenuKey: () -> Unit = {},
    lastChannelId: Int? = null,
    externalFocusRequester: FocusRequester? = null,
    onSearchKey: () -> Unit = {},
    onBack: () -> Unit,
    onOpenGuide: (LiveStream) -> Unit,
    onOpenCatchup: (LiveStream) -> Unit,
    epgPrograms: Map<Int, EpgProgram>,
    onEpgRequest: (LiveStream) -> Unit = {},
    decodeText: (String) -> String = { it },
    onHideChannel: ((LiveStream) -> Unit)? = null,
) {
    val configuration = LocalConfiguration.current
    // The screen is compact when either side is small. A 411x891 dp phone is compact because 411 <
    // 600, while a 960x540 dp screen is not, since 960 ≥ 600 and 540 ≥ 480.
    val isCompact = configuration.screenWidthDp < 600 || configuration.screenHeightDp < 480
    // Landscape puts the group and channel panels side by side and shows pills in the header.
    // Otherwise a group strip, the list and the bottom action bar are stacked.
    val isLandscape = configuration.screenWidthDp > configuration.screenHeightDp

    // Selection, the info-dialog flag and the typed number are kept as MutableState objects as
    // well as delegated vars. The same holders are passed to ChannelScreenKeyHandler, so it works
    // on the values this screen renders.
    val selectedChannelState = remember { mutableStateOf<LiveStream?>(null) }
    var selectedChannel by selectedChannelState
    // Stream id of the row that currently holds focus. It is cleared when focus leaves the channel
    // panel, so no row keeps the focused look.
    var focusedChannelId by remember { mutableStateOf<Int?>(null) }
    var selectedGroupId by remember { mutableStateOf(initialGroupId) }
    // Set on the first open and not cleared anywhere in this composable. Later open requests from
    // clicks, digits, the last-channel key or the context menu are ignored for as long as this
    // state is remembered.
    var isOpening by remember { mutableStateOf(false) }
    val showProgramInfoState = remember { mutableStateOf(false) }
    var showProgramInfo by showProgramInfoState
    var contextMenuChannel by remember { mutableStateOf<LiveStream?>(null) }
    val channelNumberInputState = remember { mutableStateOf("") }
    var channelNumberInput by channelNumberInputState
    val defaultFocusRequester = remember { FocusRequester() }
    // An external requester lets the caller move focus to this screen. Otherwise a local one is
    // used, so rootFocusRequester is never null.
    val rootFocusRequester = externalFocusRequester ?: defaultFocusRequester
    val groupsFocusRequester = remember { FocusRequester() }
    val channelsFocusRequester = remember { FocusRequester() }

    // Compares by streamId, so selecting the same channel again does not call onChannelSelected
    // twice. This happens when a row's focus callback and its focused effect both fire.
    fun selectChannel(stream: LiveStream) {
        if (selectedChannel?.streamId == stream.streamId) return
        selectedChannel = stream
        onChannelSelected(stream)
    }

    // Guards against opening several channels before navigation happens.
    fun openChannel(stream: LiveStream) {
        if (isOpening) return
        isOpening = true
        // Selection is updated before playback, so the caller already knows the current channel
        // when onChannelPlay runs.
        selectChannel(stream)
        onChannelPlay(stream)
    }

    // Typed digits open the channel at that position once input settles.
    LaunchedEffect(channelNumberInput, channels) {
        // Each digit changes channelNumberInput, which cancels and restarts this effect, so the
        // 1500 ms wait counts from the last digit. Typing 1 then 2 within the wait opens position
        // 12, which is channels[11].
        if (channelNumberInput.isBlank()) return@LaunchedEffect
        delay(1500)
        val number = channelNumberInput.toIntOrNull()
        // Input is cleared before the lookup whether or not a channel matches. "0" maps to index
        // -1, and a number too long for Int parses to null, then 0, then -1, so both just clear
        // the entry.
        channelNumberInput = ""
        channels.getOrNull((number ?: 0) - 1)?.let { openChannel(it) }
    }

    // The last-channel key opens lastChannelId when it is in the list.
    val lastChannelRequested = remember { mutableStateOf(false) }
    // Keyed on the flag, the effect runs when the flag turns true and resets it at once, so the
    // next request can flip it again. It does nothing when no channel in the current list has
    // lastChannelId.
    LaunchedEffect(lastChannelRequested.value) {
        if (!lastChannelRequested.value) return@LaunchedEffect
        lastChannelRequested.value = false
        channels.firstOrNull { it.streamId == lastChannelId }?.let { openChannel(it) }
    }

    // Disabled while an overlay is showing, so Back goes to the overlay's own handler instead of
    // leaving the screen.
    BackHandler(enabled = !overlayVisible) { onBack() }

    // Only a non-null initialGroupId overrides the current group. If it changes back to null, the
    // user's pick stays.
    LaunchedEffect(initialGroupId) {
        if (initialGroupId != null) selectedGroupId = initialGroupId
    }
    // When no group is chosen yet, the first group to arrive is selected and reported through
    // onGroupSelected, the same path a user pick takes. An empty list leaves the selection null.
    LaunchedEffect(groups) {
        if (selectedGroupId == null) {
            groups.firstOrNull()?.let {
                selectedGroupId = it.categoryId
                onGroupSelected(it.categoryId)
            }
        }
    }
    // Runs when the list or the wanted id changes. The channel with initialChannelId is chosen, or
    // else the first one, and an empty list leaves the selection as it was.
    LaunchedEffect(channels, initialChannelId) {
        val target = channels.firstOrNull { it.streamId == initialChannelId }
            ?: channels.firstOrNull()
            ?: return@LaunchedEffect
        selectChannel(target)
    }

    // Only KeyDown is handled. Returning false for KeyUp and for unmatched keys lets the event go
    // on to the next handler and then to the focused element.
    val keyHandler: (KeyEvent) -> Boolean = { event ->
        if (event.type != KeyEventType.KeyDown) {
            false
        } else {
            val keyCode = event.nativeKeyEvent.keyCode
            when {
                // Android digit key codes are consecutive, so subtracting KEYCODE_0 gives the
                // digit: KEYCODE_7 minus KEYCODE_0 is 7, which is appended to the pending number.
                keyCode in AndroidKeyEvent.KEYCODE_0..AndroidKeyEvent.KEYCODE_9 -> {
                    channelNumberInput += (keyCode - AndroidKeyEvent.KEYCODE_0).toString()
                    true
                }
                // Guide and Info are consumed even when no channel is selected, so they then do
                // nothing instead of reaching later handlers or the focused row.
                event.key == Key.Guide -> {
                    selectedChannel?.let(onOpenGuide)
                    true
                }
                event.key == Key.Info -> {
                    if (selectedChannel != null) showProgramInfo = true
                    true
                }
                event.key == Key.Search -> {
                    onSearchKey()
                    true
                }
                else -> false
            }
        }
    }

    // Both layouts share this callback, so local selection and the caller's group callback stay in
    // step.
    val onSelectGroup: (String) -> Unit = { id ->
        selectedGroupId = id
        onGroupSelected(id)
    }
    // Moving onto a row both highlights it and selects it, which also retargets the header
    // actions, the action bar and the info dialog.
    val onChannelFocused: (LiveStream) -> Unit = { stream ->
        focusedChannelId = stream.streamId
        selectChannel(stream)
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(if (isCompact) 12.dp else 20.dp)
            // Filter without groups focuses through this requester: its first focusable child.
            .focusRequester(rootFocusRequester)
            .onPreviewKeyEvent(keyHandler)
            .onPreviewKeyEvent(LastChannelKeyHandler(lastChannelId == null, lastChannelRequested))
            .onPreviewKeyEvent(ChannelScreenKeyHandler(groups, groupsFocusRequester, onOpenGuide, onOpenCatchup, onToggleFavorite, selectedChannelState, showProgramInfoState, channelNumberInputState))
            // Menu is taken after the focused row had it, so on a row it opens the context menu.
            .onKeyEvent { event -> if (event.type == KeyEventType.KeyDown && event.key == Key.Menu) { onMenuKey(); true } else false },
    ) {
        Row(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .then(if (isLandscape) Modifier.fillMaxWidth() else Modifier),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Default.Tune, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(10.dp))
            Text(
                "Direct",
                fontWeight = FontWeight.Bold,
                style = if (isLandscape) MaterialTheme.typography.titleLarge else MaterialTheme.typography.headlineMedium,
            )
            // The pending digits are shown in the header until the number-entry effect clears
            // them.
            if (channelNumberInput.isNotBlank()) {
                Spacer(Modifier.width(12.dp))
                Text(
                    "Chaîne $channelNumberInput",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                )
            }
            if (isLandscape) {
                Spacer(Modifier.weight(1f))
                LandscapePill("★ Favoris") { selectedChannel?.let(onToggleFavorite) }
                LandscapePill("Guide") { selectedChannel?.let(onOpenGuide) }
                // Catchup is offered only when the selected channel has a positive tvArchive; null
                // counts as 0.
                if ((selectedChannel?.tvArchive ?: 0) > 0) {
                    LandscapePill("Rattrapage") { selectedChannel?.let(onOpenCatchup) }
                }
            }
        }
        Spacer(Modifier.height(if (isLandscape) 4.dp else if (isCompact) 10.dp else 18.dp))
        if (isLandscape) {
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Groups take 0.8 of the row and channels take 2, so the group panel gets 0.8/2.8
                // of the width, about 29% after spacing.
                LiveGroupsPanel(
                    groups = groups,
                    selectedGroupId = selectedGroupId,
                    onGroupSelected = onSelectGroup,
                    focusRequester = groupsFocusRequester,
                    modifier = Modifier.weight(0.8f),
                )
                LiveChannelsPanel(
                    channels = channels,
                    selectedChannelId = selectedChannel?.streamId,
                    focusedChannelId = focusedChannelId,
                    epgPrograms = epgPrograms,
                    decodeText = decodeText,
                    onChannelFocused = onChannelFocused,
                    onChannelSelected = { selectChannel(it) },
                    isFavorite = isFavorite,
                    onToggleFavorite = onToggleFavorite,
                    onChannelClick = { openChannel(it) },
                    onChannelLongClick = { contextMenuChannel = it },
                    focusRequester = channelsFocusRequester,
                    modifier = Modifier.weight(2f).onFocusChanged { if (!it.hasFocus) focusedChannelId = null },
                )
            }
        } else {
            // The horizontal group strip is left out when there are no groups. Filter then falls
            // back to rootFocusRequester.
            if (groups.isNotEmpty()) {
                MobileLiveGroups(
                    groups = groups,
                    selectedGroupId = selectedGroupId,
                    focusRequester = groupsFocusRequester,
                    onGroupSelected = onSelectGroup,
                )
                Spacer(Modifier.height(8.dp))
            }
            LiveChannelsPanel(
                channels = channels,
                selectedChannelId = selectedChannel?.streamId,
                focusedChannelId = focusedChannelId,
                epgPrograms = epgPrograms,
                decodeText = decodeText,
                onChannelFocused = onChannelFocused,
                onChannelSelected = { selectChannel(it) },
                isFavorite = isFavorite,
                onToggleFavorite = onToggleFavorite,
                onChannelClick = { openChannel(it) },
                onChannelLongClick = { contextMenuChannel = it },
                focusRequester = channelsFocusRequester,
                // Focus leaving the list clears the focused row's highlight.
                modifier = Modifier.weight(1f).onFocusChanged { if (!it.hasFocus) focusedChannelId = null },
            )
        }
        if (!isLandscape) {
            Spacer(Modifier.height(if (isCompact) 8.dp else 14.dp))
        }
        if (!isLandscape) {
            // The action bar exists only outside landscape. In landscape the header pills cover
            // favourite, guide and catchup instead.
            LiveActionBar(
                onFilter = {
                    runCatching {
                        // requestFocus throws when the requester is not attached to a composed
                        // node. The failure is swallowed, so the press then does nothing.
                        if (groups.isNotEmpty()) groupsFocusRequester.requestFocus() else rootFocusRequester.requestFocus()
                    }
                },
                onGuide = { selectedChannel?.let(onOpenGuide) },
                onCatchup = { selectedChannel?.let(onOpenCatchup) },
                hasCatchup = (selectedChannel?.tvArchive ?: 0) > 0,
                onFavorite = { selectedChannel?.let(onToggleFavorite) },
                onDetails = { showProgramInfo = true },
                focusRequester = channelsFocusRequester,
            )
        }
    }

    // Every menu action clears contextMenuChannel before acting, which removes the dialog; dismiss
    // only clears it. The hide entry is built only when onHideChannel is given, so a null callback
    // leaves it out of the menu.
    contextMenuChannel?.let { stream ->
        ChannelContextMenu(
            stream = stream,
            isFavorite = isFavorite(stream.streamId),
            hasCatchup = (stream.tvArchive ?: 0) > 0,
            onPlay = {
                contextMenuChannel = null
                openChannel(stream)
            },
            onToggleFavorite = {
                contextMenuChannel = null
                onToggleFavorite(stream)
            },
            onCatchup = {
                contextMenuChannel = null
                onOpenCatchup(stream)
            },
            onGuide = {
                contextMenuChannel = null
                onOpenGuide(stream)
            },
            onDismiss = { contextMenuChannel = null },
            onHide = onHideChannel?.let { hide -> { contextMenuChannel = null; hide(stream) } },
        )
    }

    // The dialog reads selectedChannel on each composition, so it follows whichever channel is
    // selected while it is open. With none selected it shows an empty title and the no-programme
    // text.
    if (showProgramInfo) {
        val stream = selectedChannel
        ProgramInfoDialog(
            stream = stream,
            program = stream?.let { epgPrograms[it.streamId] },
            decodeText = decodeText,
            onDismiss = { showProgramInfo = false },
        )
    }
}

/**
 * Modal menu for one channel, shown in a Dialog above the screen. The caller shows it by composing
 * it and removes it from onDismiss or from any action.
 */
@Composable
fun ChannelContextMenu(
    stream: LiveStream,
    isFavorite: Boolean,
    hasCatchup: Boolean,
    onPlay: () -> Unit,
    onToggleFavorite: () -> Unit,
    onCatchup: () -> Unit,
    onGuide: () -> Unit,
    onDismiss: () -> Unit,
    onHide: (() -> Unit)? = null,
) {
    val firstItemFocusRequester = remember { FocusRequester() }
    // Runs once when the menu appears and moves D-pad focus to the first item. A failure while
    // that item is not yet attached is swallowed.
    LaunchedEffect(Unit) {
        runCatching { firstItemFocusRequester.requestFocus() }
    }
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            shape = RoundedCornerShape(14.dp),
            color = SurfaceDark,
            border = BorderStroke(1.dp, PanelBorder),
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    stream.name.orEmpty(),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                )
                ContextMenuItem("Regarder", onPlay, Modifier.focusRequester(firstItemFocusRequester))
                ContextMenuItem(if (isFavorite) "Retirer des favoris" else "Ajouter aux favoris", onToggleFavorite)
                // Catchup appears only when the caller says the channel has an archive.
                if (hasCatchup) {
                    ContextMenuItem("Rattrapage", onCatchup)
                }
                ContextMenuItem("Guide", onGuide)
                onHide?.let { ContextMenuItem("Masquer la chaîne", it) }
            }
        }
    }
}

/**
 * One channel entry showing the name, the current programme title with progress, and a favourite
 * star with its own click target. Focus is reported upward through onFocused. While focused, the
 * row also calls onSelect once per stream id.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChannelRow(
    stream: LiveStream,
    program: EpgProgram?,
    decodeText: (String) -> String,
    isSelected: Boolean,
    isFocused: Boolean,
    onFocused: () -> Unit,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    isFavorite: Boolean,
    onFavoriteClick: () -> Unit,
    onSelect: () -> Unit,
    onMenuKey: () -> Unit,
    menuKeyEnabled: Boolean,
    modifier: Modifier,
) {
    // Remembered per program, so the ratio is computed again only when the row gets a different
    // programme. Otherwise it keeps its value across recompositions, even as time passes.
    val progress = remember(program) { programProgress(program) }
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged { if (it.isFocused) onFocused() }
            .onPreviewKeyEvent { event ->
                if (menuKeyEnabled && event.type == KeyEventType.KeyDown && event.key == Key.Menu) {
                    onMenuKey()
                    true
                } else {
                    false
                }
            }
            .clip(RoundedCornerShape(10.dp))
            .combinedClickable(onClick = onClick, onLongClick = onLongClick),
        shape = RoundedCornerShape(10.dp),
        color = when {
            // Focus wins over selection: a row that is both shows the primary colour, and a
            // selected row without focus gets surfaceVariant.
            isFocused -> MaterialTheme.colorScheme.primary
            isSelected -> MaterialTheme.colorScheme.surfaceVariant
            else -> Color.Transparent
        },
        contentColor = if (isFocused) OnAccent else MaterialTheme.colorScheme.onSurface,
        border = if (isFocused) BorderStroke(2.dp, Color.White) else null,
    ) {
        // The effect is part of composition only while the row is focused. It starts when the row
        // gains focus and again if the row's stream id changes while focused.
        if (isFocused) {
            LaunchedEffect(stream.streamId) { onSelect() }
        }
        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    stream.name.orEmpty(),
                    fontWeight = if (isFocused) FontWeight.Bold else FontWeight.Normal,
                    maxLines = 1,
                )
                // Without EPG data the row shows just the name, with no title or progress bar.
                if (program != null) {
                    Text(
                        readableEpgText(program.title.orEmpty(), decodeText),
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1,
                    )
                    LinearProgressIndicator(
                        progress = { progress },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 4.dp),
                    )
                }
            }
            // The star has its own clickable, separate from the row's combinedClickable, so
            // tapping it toggles the favourite instead of opening the channel.
            Text(
                if (isFavorite) "★" else "☆",
                modifier = Modifier
                    .clickable(onClick = onFavoriteClick)
                    .padding(8.dp),
            )
        }
    }
}

/**
 * Dialog menu entry whose highlight follows its own focus state, giving it the same focused look
 * as channel rows.
 */
@Composable
fun ContextMenuItem(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    var isFocused by remember { mutableStateOf(false) }
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .onFocusChanged { isFocused = it.isFocused }
            .clip(RoundedCornerShape(10.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(10.dp),
        color = if (isFocused) MaterialTheme.colorScheme.primary else Color.Transparent,
        contentColor = if (isFocused) OnAccent else MaterialTheme.colorScheme.onSurface,
        border = if (isFocused) BorderStroke(2.dp, Color.White) else null,
    ) {
        Text(
            text,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
            fontWeight = if (isFocused) FontWeight.Bold else FontWeight.Normal,
        )
    }
}

/**
 * Group entry used by both the vertical panel and the mobile strip. The caller's modifier is
 * applied after fillMaxWidth, so a focus requester passed in lands on this clickable surface. Bold
 * text marks the selected group, and the fill marks focus.
 */
@Composable
fun GroupItem(category: Category, isSelected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    var isFocused by remember { mutableStateOf(false) }
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .then(modifier)
            .onFocusChanged { isFocused = it.isFocused }
            .clip(RoundedCornerShape(9.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(9.dp),
        color = when {
            isFocused -> MaterialTheme.colorScheme.primary
            isSelected -> MaterialTheme.colorScheme.surfaceVariant
            else -> Color.Transparent
        },
        border = if (isFocused) BorderStroke(2.dp, Color.White) else null,
    ) {
        Text(
            category.categoryName.orEmpty(),
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 9.dp),
            color = if (isFocused) OnAccent else MaterialTheme.colorScheme.onSurface,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1,
        )
    }
}

/**
 * Header action shown in landscape. The inner padding comes after clickable, so the whole padded
 * pill is the touch target, while the start padding stays outside it. A 99 dp radius keeps the
 * ends round for any pill under 198 dp tall.
 */
@Composable
fun LandscapePill(text: String, onClick: () -> Unit) {
    Text(
        text,
        modifier = Modifier
            .padding(start = 8.dp)
            .clip(RoundedCornerShape(99.dp))
            .border(1.dp, PanelBorder, RoundedCornerShape(99.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 6.dp),
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.labelLarge,
    )
}

/**
 * Bottom bar of remote-style actions with coloured key markers. The given focusRequester is
 * attached only to the Filter entry.
 */
@Composable
fun LiveActionBar(
    onFilter: () -> Unit,
    onGuide: () -> Unit,
    onCatchup: () -> Unit,
    hasCatchup: Boolean,
    onFavorite: () -> Unit,
    onDetails: () -> Unit,
    focusRequester: FocusRequester,
) {
    @Composable
    fun RemoteAction(key: String, keyColor: Color, label: String, actionFocusRequester: FocusRequester? = null) {
        // The action is chosen by matching the label text, so a label must equal one of these
        // strings exactly to do anything. Any other label gets a no-op.
        val action = when (label) {
            "Filtrer" -> onFilter
            "Guide" -> onGuide
            "Rattrapage" -> onCatchup
            "Favoris" -> onFavorite
            "Détails" -> onDetails
            else -> remember { {} }
        }
        // Each entry tracks its own focus to switch its fill, border and label colour.
        var isFocused by remember { mutableStateOf(false) }
        var itemModifier: Modifier = Modifier
        if (actionFocusRequester != null) {
            itemModifier = itemModifier.focusRequester(actionFocusRequester)
        }
        Surface(
            modifier = itemModifier
                .onFocusChanged { isFocused = it.isFocused }
                .clip(RoundedCornerShape(99.dp))
                .clickable(onClick = action),
            shape = RoundedCornerShape(99.dp),
            color = if (isFocused) MaterialTheme.colorScheme.primary else Color.Transparent,
            border = if (isFocused) BorderStroke(2.dp, Color.White) else null,
        ) {
            Row(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(key, color = keyColor, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(6.dp))
                Text(label, color = if (isFocused) OnAccent else MaterialTheme.colorScheme.onSurface)
            }
        }
    }

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(11.dp),
        color = SurfaceDark,
        border = BorderStroke(1.dp, PanelBorder),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            RemoteAction("●", Color.Red, "Filtrer", focusRequester)
            RemoteAction("●", Color.Green, "Guide")
            // The catchup entry is left out, not disabled, when hasCatchup is false, so the bar
            // then has four entries.
            if (hasCatchup) {
                RemoteAction("●", Color.Yellow, "Rattrapage")
            }
            RemoteAction("●", Color.Blue, "Favoris")
            RemoteAction("OK", Color.White, "Détails")
        }
    }
}

/**
 * Lazy channel list that, for each new channel list, scrolls to the selected channel and can focus
 * its row. Focus, clicks, long clicks and the Menu key on a row become callbacks that carry that
 * row's stream. Long click and Menu both go to onChannelLongClick.
 */
@Composable
fun LiveChannelsPanel(
    channels: List<LiveStream>,
    selectedChannelId: Int?,
    focusedChannelId: Int?,
    epgPrograms: Map<Int, EpgProgram>,
    decodeText: (String) -> String,
    onChannelFocused: (LiveStream) -> Unit,
    onChannelSelected: (LiveStream) -> Unit,
    isFavorite: (Int) -> Boolean,
    onToggleFavorite: (LiveStream) -> Unit,
    onChannelClick: (LiveStream) -> Unit,
    onChannelLongClick: (LiveStream) -> Unit = {},
    focusRequester: FocusRequester,
    requestInitialFocus: Boolean = true,
    modifier: Modifier,
) {
    val itemFocusRequester = remember { FocusRequester() }
    // rememberUpdatedState lets the effect below, which is keyed only on channels, read the latest
    // requestInitialFocus.
    val requestFocus by rememberUpdatedState(requestInitialFocus)
    val listState = rememberLazyListState()
    // A selection not in the list makes indexOfFirst return -1, which is clamped to 0, so the
    // first row is used. For example, selectedChannelId 99 with no such channel gives index 0.
    val selectedIndex = remember(channels, selectedChannelId) {
        channels.indexOfFirst { it.streamId == selectedChannelId }.coerceAtLeast(0)
    }
    LaunchedEffect(channels) {
        if (channels.isEmpty()) return@LaunchedEffect
        // Scrolling first composes the target row, so its itemFocusRequester is attached before
        // focus is requested. A request that still fails is swallowed.
        listState.scrollToItem(selectedIndex)
        if (requestFocus) {
            runCatching { itemFocusRequester.requestFocus() }
        }
    }
    Surface(
        modifier = modifier.fillMaxHeight(),
        shape = RoundedCornerShape(12.dp),
        color = SurfaceDark,
        border = BorderStroke(1.dp, PanelBorder),
    ) {
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .focusRequester(focusRequester)
                .padding(6.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Only the row at selectedIndex carries itemFocusRequester, so the initial focus goes
            // to the selected channel.
            itemsIndexed(channels) { index, stream ->
                ChannelRow(
                    stream = stream,
                    program = epgPrograms[stream.streamId],
                    decodeText = decodeText,
                    isSelected = stream.streamId == selectedChannelId,
                    isFocused = stream.streamId == focusedChannelId,
                    onFocused = { onChannelFocused(stream) },
                    onClick = { onChannelClick(stream) },
                    onLongClick = { onChannelLongClick(stream) },
                    isFavorite = isFavorite(stream.streamId),
                    onFavoriteClick = { onToggleFavorite(stream) },
                    onSelect = { onChannelSelected(stream) },
                    onMenuKey = { onChannelLongClick(stream) },
                    menuKeyEnabled = true,
                    modifier = if (index == selectedIndex) Modifier.focusRequester(itemFocusRequester) else Modifier,
                )
            }
        }
    }
}

/**
 * Vertical group list used in landscape. The given focusRequester is set on the panel surface,
 * which is also marked as a focus group.
 */
@Composable
fun LiveGroupsPanel(
    groups: List<Category>,
    selectedGroupId: String?,
    onGroupSelected: (String) -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier,
) {
    val listState = rememberLazyListState()
    // Not remembered, so it is recomputed on each composition. A missing selected id gives -1,
    // which is clamped to 0.
    val selectedIndex = groups.indexOfFirst { it.categoryId == selectedGroupId }.coerceAtLeast(0)
    // Keyed on Unit, so it scrolls once, when the panel first appears. Later changes to the groups
    // or the selected group do not scroll it, and an empty list at that moment skips the scroll.
    LaunchedEffect(Unit) {
        if (groups.isNotEmpty()) listState.scrollToItem(selectedIndex)
    }
    Surface(
        modifier = modifier
            .fillMaxHeight()
            .focusRequester(focusRequester)
            .focusGroup(),
        shape = RoundedCornerShape(12.dp),
        color = SurfaceDark,
        border = BorderStroke(1.dp, PanelBorder),
    ) {
        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize()
                .padding(6.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            itemsIndexed(groups) { _, category ->
                GroupItem(
                    category = category,
                    isSelected = category.categoryId == selectedGroupId,
                    onClick = { onGroupSelected(category.categoryId) },
                    modifier = Modifier,
                )
            }
        }
    }
}

/**
 * Portrait group strip. The requester goes on the first chip, so Filter focuses the first group
 * rather than the selected one.
 */
@Composable
fun MobileLiveGroups(
    groups: List<Category>,
    selectedGroupId: String?,
    focusRequester: FocusRequester,
    onGroupSelected: (String) -> Unit,
) {
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        itemsIndexed(groups) { index, category ->
            GroupItem(
                category = category,
                isSelected = category.categoryId == selectedGroupId,
                onClick = { onGroupSelected(category.categoryId) },
                modifier = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier,
            )
        }
    }
}

/**
 * Alert dialog with the channel name as its title and the programme title and description as its
 * text, both passed through readableEpgText. A null program shows a fixed no-programme message.
 */
@Composable
fun ProgramInfoDialog(
    stream: LiveStream?,
    program: EpgProgram?,
    decodeText: (String) -> String,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) { Text("Fermer") }
        },
        title = { Text(stream?.name.orEmpty()) },
        text = {
            if (program == null) {
                Text("Aucun programme disponible")
            } else {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(readableEpgText(program.title.orEmpty(), decodeText), fontWeight = FontWeight.Bold)
                    val description = readableEpgText(program.description.orEmpty(), decodeText)
                    // A description that is blank after cleaning is left out.
                    if (description.isNotBlank()) {
                        Text(description)
                    }
                }
            }
        },
    )
}

/**
 * Decodes [text] and repairs UTF-8 text that was read as Latin-1 (mojibake such as "Ã©").
 */
fun readableEpgText(text: String, decode: (String) -> String): String {
    // The text is decoded and trimmed, then reinterpreted only when it contains Ã, Â or â. These
    // are the usual first characters when a UTF-8 multi-byte sequence is read as Latin-1.
    val cleaned = decode(text).trim()
    if (cleaned.isBlank() || !(cleaned.contains('Ã') || cleaned.contains('Â') || cleaned.contains('â'))) {
        return cleaned
    }
    // The Latin-1 bytes give back the UTF-8 bytes: 'Ã' and '©' become 0xC3 0xA9, which decode as
    // 'é'. If the result holds U+FFFD the bytes were not valid UTF-8, and the cleaned text is
    // kept. So genuine "château" stays as it is, because 0xE2 followed by 't' is invalid.
    return runCatching { String(cleaned.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8) }
        .getOrNull()
        ?.takeUnless { it.contains('\uFFFD') }
        ?: cleaned
}

/** Share of the current programme already aired, from its epoch-second timestamps. */
fun programProgress(program: EpgProgram?, nowSeconds: Long = System.currentTimeMillis() / 1000L): Float {
    // The timestamps are strings, so a missing or non-numeric one makes the result 0.
    val start = program?.startTimestamp?.toLongOrNull()
    val stop = program?.stopTimestamp?.toLongOrNull()
    // Requiring stop > start also avoids dividing by zero. With start 1000, stop 4600 and now
    // 1900, the result is 900/3600 = 0.25. A now before start is clamped to 0, and one after stop
    // to 1.
    return if (start == null || stop == null || stop <= start) {
        0f
    } else {
        ((nowSeconds - start).toFloat() / (stop - start)).coerceIn(0f, 1f)
    }
}
