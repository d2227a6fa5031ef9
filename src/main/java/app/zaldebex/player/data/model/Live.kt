package app.zaldebex.player.data.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** Live channel and guide items as the Xtream player API sends them. */
data class LiveStream(
    val num: Int?,
    val name: String,
    val streamType: String?,
    val streamId: Int,
    val streamIcon: String?,
    val epgChannelId: String?,
    val added: String?,
    val categoryId: String?,
    val customSid: String?,
    val tvArchive: Int?,
    val directSource: String?,
    val tvArchiveDuration: Int?,
)

data class Category(val categoryId: String, val categoryName: String, val parentId: Int)

/** Title and description stay base64 as served; callers decode them with MainViewModel.decodeEpgText. */
data class EpgProgram(
    val title: String = "",
    val description: String? = null,
    val start: String? = null,
    val end: String? = null,
    val startTimestamp: String? = null,
    val stopTimestamp: String? = null,
) {
    fun catchupDurationMinutes(): Int? {
        val from = startTimestamp?.toLongOrNull() ?: return null
        val to = stopTimestamp?.toLongOrNull() ?: return null
        return ((to - from) / 60).toInt().takeIf { it > 0 }
    }

    /** Start time as the timeshift path wants it, in the server's zone: yyyy-MM-dd:HH-mm. */
    fun catchupStartTimestamp(zone: TimeZone): String? {
        val from = startTimestamp?.toLongOrNull() ?: return null
        return SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).apply { timeZone = zone }.format(Date(from * 1000))
    }
}

data class ShortEpg(val epgListings: List<EpgProgram>?)
