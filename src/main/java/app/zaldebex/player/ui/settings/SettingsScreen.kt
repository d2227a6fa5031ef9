/*
 * Builds the settings screen and the category visibility screen as stateless composables: every
 * value arrives as a parameter and every change leaves through a callback, so the caller owns the
 * stored settings. On the settings screen, each SectionHeader records its y offset in a remembered
 * TvSettingsRows map when it is laid out. A tab click reads that offset and animates the shared
 * scroll state to it. The list screen decides whether each switch hides or unhides a category by
 * checking its ID against hiddenIds.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Dns
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.SettingsInputAntenna
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.ViewCarousel
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Switch
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.dp
import app.zaldebex.player.BuildConfig
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.epg.SettingSectionTabIcon
import app.zaldebex.player.ui.epg.SettingSectionTabTitle
import kotlinx.coroutines.launch

/**
 * Declaration order sets both the tab order and the selected tab index, since the tab row uses
 * ordinal. Each title also keys the header position map, so titles must stay distinct.
 */
enum class SettingSection(val title: String, val icon: ImageVector) {
    ACCOUNT("Compte et connexion", Icons.Filled.AccountCircle),
    HOME("Accueil et catégories", Icons.Filled.Home),
    PLAYBACK("Lecture", Icons.Filled.PlayCircle),
    PARENTAL("Contrôle parental", Icons.Filled.Lock),
    ABOUT("À propos", Icons.Filled.Info),
}

/**
 * The settings, one section after the other in a scrolling column; the tab row scrolls to a
 * section. Every value comes from the caller and every change goes back through its callback.
 */
@Composable
fun SettingsScreen(
    dns: String,
    onDnsChange: (String) -> Unit,
    checkUpdatesEnabled: Boolean,
    onCheckUpdatesEnabledChange: (Boolean) -> Unit,
    autoLoginEnabled: Boolean,
    onAutoLoginEnabledChange: (Boolean) -> Unit,
    showHomeBanner: Boolean,
    onShowHomeBannerChange: (Boolean) -> Unit,
    showContinueWatching: Boolean,
    onShowContinueWatchingChange: (Boolean) -> Unit,
    showTopDocumentaries: Boolean,
    onShowTopDocumentariesChange: (Boolean) -> Unit,
    liveOverlayTextScale: Float,
    onLiveOverlayTextScaleChange: (Float) -> Unit,
    networkBuffer: String,
    onNetworkBufferChange: (String) -> Unit,
    liveStreamFormat: String,
    onLiveStreamFormatChange: (String) -> Unit,
    playerEngine: String,
    onPlayerEngineChange: (String) -> Unit,
    subtitleLang: String,
    onSubtitleLangChange: (String) -> Unit,
    parentalEnabled: Boolean,
    onParentalEnabledChange: (Boolean) -> Unit,
    parentalPin: String?,
    onSetParentalPin: (String) -> Unit,
    onListManagement: () -> Unit,
    onLogout: () -> Unit,
    onBack: () -> Unit,
    onToggleNavExpanded: () -> Unit,
) {
    // Remembered once, so recorded header positions survive recomposition. Its maps are plain
    // MutableMaps, so writing to them never triggers recomposition.
    val rows = remember { TvSettingsRows() }
    // Shared by the tab row and the settings column. Its value is in pixels, the same unit as the
    // stored header offsets.
    val scrollState = rememberScrollState()
    val scope = rememberCoroutineScope()
    // rememberSaveable keeps the chosen tab across configuration changes, which works because
    // Kotlin enums are Serializable. The selection changes only on tab clicks.
    var selected by rememberSaveable { mutableStateOf(SettingSection.ACCOUNT) }

    @Composable
    fun SectionHeader(section: SettingSection) {
        // On every layout pass, the header writes its y offset within the scrolling column into
        // rows.positions under the section title, overwriting the older entry.
        Text(
            section.title,
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.primary,
            modifier = Modifier
                .padding(start = 18.dp, top = 18.dp, bottom = 4.dp)
                .onGloballyPositioned { rows.positions[section.title] = it.positionInParentY() },
        )
    }

    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            ActionButton(Icons.AutoMirrored.Filled.ArrowBack, "Retour", onBack)
            Text("Réglages", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.weight(1f).padding(start = 12.dp))
            IconButton(onClick = onToggleNavExpanded) { Icon(Icons.Filled.Menu, contentDescription = "Menu") }
        }
        ScrollableTabRow(selectedTabIndex = selected.ordinal, edgePadding = 12.dp) {
            // A tab click sets the selection, then launches the scroll in the remembered scope
            // because animateScrollTo suspends. A header with no recorded position gives a target
            // of 0, the top. Example: an offset of 812.6 px is truncated by toInt and scrolls to
            // 812.
            SettingSection.entries.forEach { section ->
                Tab(
                    selected = section == selected,
                    onClick = {
                        selected = section
                        scope.launch { scrollState.animateScrollTo(rows.positions[section.title]?.toInt() ?: 0) }
                    },
                    text = { SettingSectionTabTitle(section) },
                    icon = { SettingSectionTabIcon(section) },
                )
            }
        }
        // This is a plain scrolled Column rather than a lazy list, so every section is composed
        // and laid out, and every header records its position even while off screen.
        Column(Modifier.fillMaxWidth().verticalScroll(scrollState).padding(bottom = 24.dp)) {
            SectionHeader(SettingSection.ACCOUNT)
            AccountSettingsRows(onLogout, autoLoginEnabled, onAutoLoginEnabledChange)

            SectionHeader(SettingSection.HOME)
            // Each switch row sends the negated current value and keeps no copy of its own, so the
            // switch moves only when the caller feeds the new value back.
            SettingRow(Icons.Filled.ViewCarousel, "Bannière d'accueil", "", showHomeBanner) { onShowHomeBannerChange(!showHomeBanner) }
            SettingRow(Icons.Filled.History, "Reprendre la lecture", "", showContinueWatching) { onShowContinueWatchingChange(!showContinueWatching) }
            SettingRow(Icons.Filled.Movie, "Top documentaires", "", showTopDocumentaries) { onShowTopDocumentariesChange(!showTopDocumentaries) }
            SettingRow(Icons.AutoMirrored.Filled.List, "Gestion des catégories", "Masquer ou afficher des catégories", null, onListManagement)

            SectionHeader(SettingSection.PLAYBACK)
            LiveTextScaleSettingsRow(liveOverlayTextScale, onLiveOverlayTextScaleChange, rows)
            // OptionRow sends the next pair on each click and wraps around. From "medium" (index
            // 1) a click sends "high"; from "high", (2+1)%3 = 0 sends "low". A stored value
            // missing from the list is shown as itself, and the next click sends the first option.
            OptionRow(Icons.Filled.Speed, "Tampon réseau", networkBuffer,
                listOf("low" to "Faible", "medium" to "Moyen", "high" to "Élevé"), onNetworkBufferChange)
            OptionRow(Icons.Filled.SettingsInputAntenna, "Format du direct", liveStreamFormat,
                listOf("ts" to "MPEG-TS", "m3u8" to "HLS"), onLiveStreamFormatChange)
            OptionRow(Icons.Filled.Tv, "Lecteur du direct", playerEngine,
                listOf("exo" to "Intégré", "system" to "Système"), onPlayerEngineChange)
            SubtitleSettingsRows(subtitleLang, onSubtitleLangChange)
            // Matching is exact string equality, so a stored value must equal one of these first
            // elements for its label to show.
            OptionRow(Icons.Filled.Dns, "DNS", dns,
                listOf("System" to "Système", "GOOGLE" to "Google", "CLOUDFLARE" to "Cloudflare", "ADGUARD" to "AdGuard"), onDnsChange)

            SectionHeader(SettingSection.PARENTAL)
            ParentalSettingsRows(parentalEnabled, onParentalEnabledChange, parentalPin, onSetParentalPin)

            SectionHeader(SettingSection.ABOUT)
            SettingRow(Icons.Filled.SystemUpdate, "Vérifier les mises à jour", "", checkUpdatesEnabled) { onCheckUpdatesEnabledChange(!checkUpdatesEnabled) }
            SettingRow(Icons.Filled.Info, "Version", "${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_DATE})", null) {}
        }
    }
}

/**
 * Gives the y offset of this layout's origin within its parent layout. It returns 0 when there are
 * no parent coordinates, which makes the tab scroll to the top.
 */
private fun androidx.compose.ui.layout.LayoutCoordinates.positionInParentY(): Float =
    parentLayoutCoordinates?.localPositionOf(this, androidx.compose.ui.geometry.Offset.Zero)?.y ?: 0f

/**
 * Hidden categories of one content type ("live", "vod" or "series"): each row's switch shows
 * whether the category is visible.
 */
@Composable
fun ListManagementScreen(
    categories: List<Category>,
    hiddenIds: List<String>,
    typeLabel: String,
    onSelectType: (String) -> Unit,
    onHideAll: (List<Category>) -> Unit,
    onHideCategory: (String, String) -> Unit,
    onUnhideCategory: (String) -> Unit,
    onUnhideAll: () -> Unit,
) {
    Column(Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background).padding(16.dp)) {
        Text("Gestion des catégories", style = MaterialTheme.typography.headlineSmall)
        Row(Modifier.padding(vertical = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // typeLabel holds a type key, not a display label. The chip whose key equals it shows
            // as selected, and a chip click passes its key to onSelectType.
            listOf("live" to "Direct", "vod" to "Films", "series" to "Séries").forEach { (type, label) ->
                FilterChip(selected = typeLabel == type, onClick = { onSelectType(type) }, label = { Text(label) })
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Hide all passes the whole categories list as shown, while unhide all takes no list
            // and leaves its scope to the caller.
            OutlinedButton(onClick = { onHideAll(categories) }) {
                Icon(Icons.Filled.VisibilityOff, contentDescription = null)
                Text("Tout masquer", Modifier.padding(start = 8.dp))
            }
            Button(onClick = onUnhideAll) {
                Icon(Icons.Filled.Visibility, contentDescription = null)
                Text("Tout afficher", Modifier.padding(start = 8.dp))
            }
        }
        LazyColumn(Modifier.fillMaxWidth().padding(top = 12.dp)) {
            // Keys come from categoryId, so IDs must be unique within the list because LazyColumn
            // throws on duplicate keys. The key also keeps each row attached to its category when
            // the list changes.
            items(categories, key = { it.categoryId }) { category ->
                val hidden = category.categoryId in hiddenIds
                Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text(category.categoryName, Modifier.weight(1f), maxLines = 1)
                    // The switch is on for visible categories. A toggle ignores the new checked
                    // value and instead flips by membership in hiddenIds: it unhides by ID, or
                    // hides with both ID and name.
                    Switch(
                        checked = !hidden,
                        onCheckedChange = {
                            if (hidden) onUnhideCategory(category.categoryId)
                            else onHideCategory(category.categoryId, category.categoryName)
                        },
                    )
                }
            }
        }
    }
}
