/*
 * Renders single-line labels for channel and settings-section tabs, clipping or shortening text to
 * fit a compact row. The tab title and the tab icon both read from the same SettingSection.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.settings.SettingSection

@Composable
internal fun CatchupChannelName(channel: LiveStream) {
    Text(channel.name, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

// Short section titles for the compact tab row
@Composable
internal fun SettingSectionTabTitle(section: SettingSection) {
    var title = section.title
    // The first matching branch wins, tested by prefix or suffix: a title such as "Compte et
    // profil" shows "Compte". A title that matches no branch is shown unchanged.
    if (title.startsWith("Compte")) {
        title = "Compte"
    } else if (title.startsWith("EPG")) {
        title = "Guide"
    } else if (title.startsWith("Contr")) {
        title = "PIN"
    } else if (title.endsWith("propos")) {
        title = "Infos"
    }
    Text(title, maxLines = 1)
}

@Composable
internal fun SettingSectionTabIcon(section: SettingSection) {
    // A null contentDescription makes accessibility services treat the icon as decorative.
    Icon(section.icon, contentDescription = null, modifier = Modifier.size(18.dp))
}
