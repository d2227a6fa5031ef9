/*
 * Draws one entry of a horizontal lazy shelf in one of two modes, chosen by which secondary
 * constructor built the object. Category mode shows a tile with a keyword-picked icon and tint,
 * its position number and an optional usage count. History mode wraps a WatchHistoryItem into a
 * ShelfItem and hands it to ShelfCard. Callers build the object once and then call it with an
 * index into items for each slot. The categoryUsage field holds either the usage map or the
 * MutableIntState shared by every history card, and classId says which.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChildCare
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Newspaper
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.SportsSoccer
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Category
import app.uhdplus.mob.R

/**
 * The casts in invoke are only valid when classId matches what was stored in items and
 * categoryUsage, and the secondary constructors are what keep the two in step.
 */
class CategoryShelfItemsContent private constructor(
    private val classId: Int,
    private val items: List<Any?>,
    private val categoryUsage: Any?,
    private val onCategoryClick: (Any?) -> Unit
) {
    /**
     * History mode sets classId 1 and puts selectedIndex in the categoryUsage slot, so every card
     * built from the same state reads and writes one shared selection.
     */
    constructor(
        items: List<Any?>,
        focusRequester: FocusRequester,
        onCategoryClick: (Any?) -> Unit,
        selectedIndex: MutableIntState
    ) : this(1, items, selectedIndex, onCategoryClick)

    /**
     * Category mode sets classId 0, and the map is read by Category.categoryId and expected to
     * hold Int counts.
     */
    constructor(
        items: List<Any?>,
        categoryUsage: Map<*, *>,
        onCategoryClick: (Any?) -> Unit
    ) : this(0, items, categoryUsage, onCategoryClick)

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Only 0 takes the category branch, and any other classId falls through to the history
        // branch.
        when (classId) {
            0 -> {
                val category = items[index] as Category
                // A missing key or a null value gives 0. For example, with the map {5=3}, category
                // 5 gets 3 and category 7 gets 0, which hides the count label.
                val usageCount = (categoryUsage as Map<*, *>)[category.categoryId] as Int? ?: 0
                // Lowercasing makes the keyword checks case-insensitive, and the first matching
                // rule wins, so "Sport Films" gets the soccer icon because the sport rule comes
                // before the film rule.
                val name = category.categoryName.lowercase()
                val icon: ImageVector = when {
                    "sport" in name || "foot" in name -> Icons.Default.SportsSoccer
                    "cinema" in name || "film" in name || "movie" in name -> Icons.Default.Movie
                    "enfant" in name || "kids" in name || "jeunesse" in name -> Icons.Default.ChildCare
                    "info" in name || "news" in name || "actualité" in name -> Icons.Default.Newspaper
                    "music" in name || "musique" in name -> Icons.Default.MusicNote
                    "document" in name || "culture" in name -> Icons.Default.Public
                    else -> Icons.Default.Tv
                }

                // The remember call is keyed to this item's place in the composition. The flag
                // drives both the border and the label brightness.
                var focused by remember { mutableStateOf(false) }

                // Overlay tint per category.
                val tonal = when {
                    "sport" in name || "foot" in name -> Color(0xFF55D96A)
                    "cinema" in name || "film" in name || "movie" in name -> Color(0xFFFFB52D)
                    "enfant" in name || "kids" in name || "jeunesse" in name -> Color(0xFFBF7CFF)
                    "info" in name || "news" in name || "actualité" in name -> Color(0xFF3EB6FF)
                    "music" in name || "musique" in name -> Color(0xFFFF5D95)
                    "document" in name || "culture" in name -> Color(0xFF44D6C1)
                    else -> Color(0xFF21D4FD)
                }

                Column(
                    modifier = Modifier
                        .onFocusChanged { focused = it.isFocused }
                        .clickable {
                            onCategoryClick(category)
                        }
                        .width(150.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Clipping first keeps the poster and overlay inside the rounded corners. The
                    // border uses the same 12dp shape and is added only while the tile is focused.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(84.dp)
                            .clip(RoundedCornerShape(12.dp))
                            .then(
                                if (focused)
                                    Modifier.border(
                                        3.dp,
                                        MaterialTheme.colorScheme.primary,
                                        RoundedCornerShape(12.dp)
                                    )
                                else Modifier
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // Box children draw in order, so this sequence puts the poster at the
                        // bottom, then the tint wash, then the icon, then the number.
                        Image(
                            painter = painterResource(R.drawable.zaldebex_category_poster),
                            contentDescription = null,
                            modifier = Modifier.fillMaxSize(),
                            contentScale = ContentScale.Crop,
                            alpha = 0.72f,
                        )
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .background(tonal.copy(alpha = 0.22f))
                        )
                        Icon(
                            imageVector = icon,
                            contentDescription = null,
                            tint = Color.White,
                            modifier = Modifier.size(36.dp)
                        )
                        // The number is the 1-based shelf position, so index 0 shows "1".
                        Text(
                            text = (index + 1).toString(),
                            modifier = Modifier
                                .align(Alignment.TopStart)
                                .padding(7.dp),
                            color = Color.White.copy(alpha = 0.85f),
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = category.categoryName,
                        color = if (focused) Color.White else Color.White.copy(alpha = 0.7f),
                        style = MaterialTheme.typography.bodySmall,
                        maxLines = 1
                    )
                    // The count label appears only for a positive usage count.
                    if (usageCount > 0) {
                        Text(
                            text = "$usageCount accès",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }
            else -> {
                // Each element must be a WatchHistoryItem, and the click callback gets that object
                // instead of a Category.
                val item = items[index] as WatchHistoryItem
                val selectedIndex = categoryUsage as MutableIntState
                // A null imageUrl becomes an empty string.
                val template = ShelfItem(
                    title = item.title,
                    filmMeta = item.imageUrl ?: "",
                )
                // The card counts as selected when the shared state equals this index. onSelect
                // writes this index, so on recomposition this card gains selection and the one
                // that had it loses it.
                ShelfCard(
                    item = template,
                    selected = selectedIndex.intValue == index,
                    mediumVariant = true,
                    enlarged = false,
                    badged = true,
                    durationLabel = null,
                    onSelect = { selectedIndex.intValue = index },
                    onOpen = { onCategoryClick(item) },
                )
            }
        }
    }

}
