/*
 * Renders the channel-category column of the live TV browser and handles its focus entry. Each
 * row's look depends on two shared values: whether its categoryId equals the current mode
 * (selected), and whether the panel is open with its index equal to the shared selection
 * (focused). Tapping a row writes its index into that selection and then reports the category
 * through onSelect. The focus handler runs onEnter only when focus newly arrives, and it disarms
 * the confirm latch when focus leaves. The panel shows a spinner while the category list is empty,
 * and otherwise fills a lazy column through buildCategoryList.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.theme.onAccent
import app.zaldebex.player.ui.vod.ConfirmLatch
import app.zaldebex.player.ui.vod.onTap

// ── Category item ────────────────────────────────────────────────────────────

@Composable

private fun LazyItemScope.categoryItem(
    list: List<Category>,
    mode: String,
    onSelect: (Category) -> Unit,
    panelOpen: MutableState<Boolean>,
    selection: MutableIntState,
    i: Int,
) {
    // i must be a valid index into list, or this lookup throws.
    val category = list[i]
    // Selection is a plain string comparison: with mode "12", only the row whose categoryId is
    // "12" is selected.
    val isSelected = category.categoryId == mode
    // The highlight requires the panel to be open, so closing it drops the highlight while the
    // stored index stays as it was.
    val isFocused = isPanelOpen(panelOpen) && i == selectedIndex(selection)

    // Focus outranks selection, so a row that is both focused and selected gets the onAccent label
    // on a primary background.
    val labelColor = when {
        isFocused -> onAccent
        isSelected -> MaterialTheme.colorScheme.primary
        else -> MaterialTheme.colorScheme.onSurface
    }

    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(9.dp))
            .onTap {
                // The index is stored before onSelect runs, so the callback already sees the
                // updated selection.
                setSelectedIndex(selection, i)
                onSelect(category)
            },
        shape = RoundedCornerShape(9.dp),
        color = when {
            isFocused -> MaterialTheme.colorScheme.primary
            isSelected -> MaterialTheme.colorScheme.surfaceVariant
            else -> Color.Transparent
        },
        border = if (isFocused) BorderStroke(2.dp, Color.White) else null,
    ) {
        // Text is kept to one ellipsized line, so long names never change row height; bold follows
        // selection alone, even on the focused row.
        Text(
            category.categoryName,
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 14.dp),
            color = labelColor,
            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

// ── Panel focus ──────────────────────────────────────────────────────────────

// On gaining focus (when it was not focused before) the panel records its requester
// and runs onEnter; losing focus disarms the confirm latch.
private fun onPanelFocusChanged(
    state: FocusState,
    requester: FocusRequester,
    onEnter: () -> Unit,
    latch: ConfirmLatch,
    focusArmed: MutableState<Boolean>,
    focusRequester: MutableState<FocusRequester>,
) {
    // The armed flag remembers that the panel was already focused, so repeated focus events while
    // inside do not record the requester again or rerun onEnter.
    if (state.isFocused && !isFocusArmed(focusArmed)) {
        setFocusRequester(focusRequester, requester)
        onEnter()
    }
    // Leaving the panel clears the latch, so a confirm armed inside it cannot carry over to
    // another focus target.
    if (!state.isFocused) latch.armed = false
    // The flag mirrors the current focus, so the next gain of focus is seen as a fresh entry.
    setFocusArmed(focusArmed, state.isFocused)
}

// ── Panel CHAÎNES ────────────────────────────────────────────────────────────

@Composable
private fun categoryPanel(
    list: List<Category>,
    listState: LazyListState,
    map: Map<String, Any>,
    onSelect: (Category) -> Unit,
    onFocus: (Category) -> Unit,
    onAction: (Category) -> Unit,
    onHold: (Category) -> Unit,
    selection: MutableIntState,
    focusRequester: MutableState<FocusRequester>,
    focusArmed: MutableState<Boolean>,
    panelOpen: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text("CHAÎNES", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))
        // An empty list shows a centered progress spinner in place of any rows.
        if (list.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
        } else {
            // weight(1f) gives the list the height left below the header and spacer, and scrolls
            // it through the caller's listState.
            LazyColumn(
                modifier = Modifier.weight(1f),
                state = listState,
                contentPadding = PaddingValues(vertical = 4.dp),
                verticalArrangement = Arrangement.spacedBy(7.dp),
            ) {
                // Row callbacks and shared focus and selection state are passed through unchanged
                // for each row to use.
                buildCategoryList(list, map, onSelect, onFocus, onAction, onHold, selection, focusRequester, focusArmed, panelOpen)
            }
        }
    }
}
