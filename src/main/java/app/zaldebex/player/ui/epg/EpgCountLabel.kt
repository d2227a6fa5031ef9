/*
 * Renders a single Text whose wording depends on variant and includes count, and skips emitting
 * when the composer allows it. Variants 0 and 2 show the upcoming count and variants 1 and 3 the
 * recorded count. Any other variant shows the current position, e.g. count 0 is displayed as
 * "Actuelle : 1".
 */
package app.zaldebex.player.ui.epg

import androidx.compose.material3.Text__4IGK_g
import androidx.compose.runtime.Composer

/**
 * Label showing [count]; [variant] selects the label text.
 */
class EpgCountLabel(
    val count: Int,
    val variant: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                // Skips when the low two bits of changed equal 2 and the composer may skip,
                // keeping the earlier text; each branch repeats this check.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text__4IGK_g("À venir ($count)", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 131070)
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text__4IGK_g("Enregistrées ($count)", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 131070)
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text__4IGK_g("À venir ($count)", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        composer, 0, 0, 131070)
                }
            }
            3 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Text__4IGK_g("Enregistrées ($count)", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 131070)
                }
            }
            else -> {
                // Every variant outside 0 to 3 lands here, including negative ones.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Shown one-based
                    Text__4IGK_g("Actuelle : ${count + 1}", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 131070)
                }
            }
        }
    }
}
