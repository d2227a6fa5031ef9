/*
 * Two composable row bodies share one Function3 class, chosen by classId, with the captured value
 * as their only input. Each receives the row scope, the composer and the change flags, and skips
 * to the end of its group when nothing changed and the composer allows skipping. Branch 0 labels
 * an update button, while the other branch draws a replay icon, a 7 dp spacer and a resume label
 * built from a watch-history item.
 */
package app.zaldebex.player

import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.material3.Icon_ww6aTOc_2
import androidx.compose.material3.Text__4IGK_g
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width_3ABfNKs
import androidx.room.coroutines.FlowUtil

import app.zaldebex.player.data.local.WatchHistoryItem

class MainActivityKtExternalSyntheticLambda39(
    @JvmField val classId: Int,
    @JvmField val captured: Any?
) : Function3<Any?, Any?, Any?, Any> {

    override fun invoke(obj: Any?, obj2: Any?, obj3: Any?): Any {
        when (classId) {
            0 -> {
                val updateError = captured as State<*>
                obj as RowScopeInstance
                val composer = obj2 as ComposerImpl
                val changed = obj3 as Int
                // The mask keeps bits 0 and 4: with changed = 16 the result is 16 and the body may
                // be skipped, while 17 gives 17 and forces the body to run.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // A non-null update error switches the label from download to retry,
                    // "Réessayer" instead of "Télécharger".
                    Text__4IGK_g(if (updateError.value as String? != null) "R\u00E9essayer" else "T\u00E9l\u00E9charger",
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070)
                }
                return Unit
            }
            else -> {
                val item = captured as WatchHistoryItem
                obj as RowScopeInstance
                val composer = obj2 as ComposerImpl
                val changed = obj3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    Icon_ww6aTOc_2(FlowUtil.getReplay(), null, null, 0L, composer, 48, 12)
                    Spacer(composer, width_3ABfNKs(Modifier, 7.0f))
                    val text: String
                    // A saved position above 0 picks the resume label; 0 or less gives the
                    // last-watched label, e.g. season 2 episode 5 yields "DERNIER VU S2 · E5".
                    if (item.positionMs > 0L) {
                        val seasonNumber = item.seasonNumber
                        val episodeNumber = item.episodeNumber
                        text = "REPRENDRE S" + seasonNumber + " \u00B7 E" + episodeNumber
                    } else {
                        val seasonNumber = item.seasonNumber
                        val episodeNumber = item.episodeNumber
                        text = "DERNIER VU S" + seasonNumber + " \u00B7 E" + episodeNumber
                    }
                    Text__4IGK_g(text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                        131070)
                }
                return Unit
            }
        }
    }
}
