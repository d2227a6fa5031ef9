/*
 * Helpers for a live-channel browser: a one-shot open step that selects and then plays a stream, a
 * dispatcher that maps action labels to callbacks, a focus handler that reacts only when a row
 * first gains focus, and a composable panel listing channel groups. All shared state arrives as
 * caller-owned MutableState or MutableIntState holders, so these functions only read and write
 * them. The focus handler and the panel both write a focused index, which drives which row is
 * highlighted.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.requestFocusSafely
import app.zaldebex.player.ui.vod.ConfirmLatch

/**
 * Opens a stream at most once per latch cycle; the caller must reset opened to false before
 * another open can happen.
 */
private fun open(
    stream: LiveStream,
    opened: MutableState<Boolean>,
    selectedId: MutableState<Int?>,
    onSelect: (LiveStream) -> Unit,
    onPlay: (LiveStream) -> Unit,
) {
    // Further confirm presses after the first return here without calling any callback.
    if (opened.value) return
    opened.value = true
    // Example: if selectedId holds 7 and the stream's id is 7, onSelect is skipped and only onPlay
    // runs; if selectedId holds null, onSelect always runs before onPlay.
    if (selectedId.value != stream.streamId) {
        onSelect(stream)
    }
    onPlay(stream)
}

private fun runAction(
    action: String,
    stream: LiveStream?,
    onGuide: (LiveStream) -> Unit,
    onFavorite: (LiveStream) -> Unit,
    onCatchUp: (LiveStream) -> Unit,
    detailsOpen: MutableState<Boolean>,
    groupListFocusRequester: FocusRequester,
    categories: List<Category>,
) {
    // Labels are matched by exact string, and an unknown label does nothing. Stream actions are
    // skipped when stream is null. Catch-up also requires tvArchive above 0, with null counted as
    // 0. Filter moves focus to the group list only when at least one category exists.
    when (action) {
        "Guide" -> if (stream != null) onGuide(stream)
        "Favoris" -> if (stream != null) onFavorite(stream)
        "Rattrapage" -> if (stream != null && (stream.tvArchive ?: 0) > 0) onCatchUp(stream)
        "Détails" -> detailsOpen.value = true
        "Filtrer" -> if (categories.isNotEmpty()) requestFocusSafely(groupListFocusRequester)
    }

}

private fun onFocusChange(
    focusState: FocusState,
    index: Int,
    onFocused: () -> Unit,
    focusedIndex: MutableIntState,
    focusRequesterState: MutableState<FocusRequester>,
    groupListFocusRequester: FocusRequester,
    wasFocused: MutableState<Boolean>,
    latch: ConfirmLatch,
) {
    // Side effects run only on a false-to-true transition, so repeated focused events do not call
    // onFocused again. On entry, the focus requester state is pointed at the group list's
    // requester.
    if (focusState.isFocused && !wasFocused.value) {
        focusedIndex.intValue = index
        focusRequesterState.value = groupListFocusRequester
        onFocused()
    }
    // Losing focus disarms the confirm latch, so a confirm press started on this row cannot
    // complete after focus has left it.
    if (!focusState.isFocused) latch.armed = false
    // This must run last, so the check above compares against the previous focus state.
    wasFocused.value = focusState.isFocused
}


@Composable
private fun groupsPanel(
    categories: List<Category>,
    selectedCategoryId: String?,
    onCategorySelected: (String?) -> Unit,
    listState: LazyListState,
    groupsFocused: MutableState<Boolean>,
    focusedIndex: MutableIntState,
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "GROUPES",
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
        )
        Spacer(Modifier.height(8.dp))
        // With no categories, a loading message fills the panel in place of the list.
        if (categories.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("Chargement des groupes…", color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        } else {
            // weight(1f) lets the list take the height left below the title and spacer.
            LazyColumn(
                modifier = Modifier.weight(1f),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(6.dp),
                contentPadding = PaddingValues(vertical = 4.dp),
            ) {
                items(categories.size) { index ->
                    val cat = categories[index]
                    // The highlight comes from the shared index, not from the row's live focus.
                    // Because the index is only set on gaining focus, the last focused row stays
                    // highlighted after focus leaves the list.
                    val isFocused = index == focusedIndex.intValue
                    val isSelected = cat.categoryId == selectedCategoryId
                    val interactionSource = remember { MutableInteractionSource() }
                    // A 40 ms colour tween makes the highlight follow D-pad moves almost
                    // immediately.
                    val leadSpec = tween<Color>(durationMillis = 40)
                    // Background follows the focused / selected state
                    val bg by animateColorAsState(
                        targetValue = when {
                            // Focus takes priority over selection, so a row that is both focused
                            // and selected shows the primary colour.
                            isFocused  -> MaterialTheme.colorScheme.primary
                            isSelected -> MaterialTheme.colorScheme.secondary
                            else       -> Color.Transparent
                        },
                        animationSpec = leadSpec,
                        label = "grpBg"
                    )
                    // The focused row grows from 48 dp to 56 dp and its text from 14 sp to 16 sp.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(if (isFocused) 56.dp else 48.dp)
                            .onFocusChanged { state ->
                                if (state.isFocused) focusedIndex.intValue = index
                                // Each row writes its own focus flag into the one shared
                                // groupsFocused value, so it holds whatever the latest reporting
                                // row said.
                                groupsFocused.value = state.isFocused
                            }
                            .background(color = bg)
                            .focusable(interactionSource = interactionSource)
                            .clickable {
                                // The clicked category's id is what is later compared with
                                // selectedCategoryId to mark the selected row.
                                onCategorySelected(cat.categoryId)
                            }
                            .padding(horizontal = 12.dp, vertical = 10.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = cat.categoryName,
                            style = MaterialTheme.typography.bodyMedium,
                            fontSize = if (isFocused) 16.sp else 14.sp,
                            fontWeight = if (isFocused || isSelected) FontWeight.Bold else FontWeight.Normal,
                            color = when {
                                // Text colours mirror the background choice above, using the same
                                // focus-first priority.
                                isFocused  -> MaterialTheme.colorScheme.onPrimary
                                isSelected -> MaterialTheme.colorScheme.onSecondary
                                else       -> MaterialTheme.colorScheme.onSurface
                            },
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
    }
}
