package app.zaldebex.player.ui.vod

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import java.util.Locale

// Quality tags as providers append them to titles; FHD is not matched as HD (no word boundary).
private val QUALITY_TAG = Regex("""\b(4K|UHD|FHD|HD|SD)\b""", RegexOption.IGNORE_CASE)

// Provider prefixes such as "FR - ", "|FR| " or "[VF] ".
private val PROVIDER_PREFIX = Regex("""^\s*(\|[^|]*\||\[[^\]]*]|[A-Z]{2,3}\s*[-:|])\s*""")

private val YEAR_TAG = Regex("""[(\[]\s*(19|20)\d{2}\s*[)\]]""")

/** The quality tag of a title ("4K", "FHD", "HD"…), or null when it has none. */
fun mediaQualityTag(name: String?): String? =
    name?.let { QUALITY_TAG.find(it)?.value?.uppercase(Locale.ROOT) }

/** A short rating label such as "7.5" or "10", or null when the rating is blank or 0. */
fun mediaRatingLabel(rating: String?): String? {
    val value = rating?.trim()?.replace(',', '.')?.toDoubleOrNull() ?: return null
    if (value <= 0.0) return null
    return if (value % 1.0 == 0.0) value.toInt().toString() else String.format(Locale.ROOT, "%.1f", value)
}

/** The title for display: provider prefix, year and quality tags taken out. */
fun mediaCleanTitle(name: String?): String {
    if (name.isNullOrBlank()) return ""
    val cleaned = name.replace(PROVIDER_PREFIX, "")
        .replace(YEAR_TAG, " ")
        .replace(QUALITY_TAG, " ")
        .replace(Regex("""\s+"""), " ")
        .trim(' ', '-', '|', ':')
    return cleaned.ifEmpty { name.trim() }
}

/** Small rounded label drawn over a poster. */
@Composable
fun MediaBadge(text: String, color: Color) {
    Text(
        text = text,
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(color)
            .padding(horizontal = 5.dp, vertical = 1.dp),
        style = MaterialTheme.typography.labelSmall,
        fontWeight = FontWeight.Bold,
        color = if (color.luminance() > 0.5f) Color.Black else Color.White
    )
}
