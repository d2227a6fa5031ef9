/*
 * Icon content for a favourite toggle: it draws a filled or outlined favourite icon with a French
 * description. The icon is tinted from the theme's color scheme, primary when favorite and
 * onSurfaceVariant otherwise. Each tint branch opens its own replaceable group, which is closed
 * before the icon is drawn.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.media3.ui.HtmlUtils
import androidx.sqlite.SQLite

class FavoriteIconBody(
    private val favorite: Boolean,
) : (Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as ComposerImpl
        // When the low two bits of the changed flags are 2 and the composer is skipping, the
        // previous output is kept and nothing is read or drawn.
        if (((p2 as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val vector: ImageVector =
                if (favorite) HtmlUtils.getFavorite() else SQLite.getFavoriteBorder()
            val contentDescription =
                if (favorite) "Retirer des favoris" else "Ajouter aux favoris"
            val tint: Long
            if (favorite) {
                // Separate group keys per branch keep the two theme lookups apart when favorite
                // flips between compositions.
                composer.startReplaceableGroup(2012925718)
                tint = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
            } else {
                composer.startReplaceableGroup(2012926975)
                tint = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
            }
            composer.end(false)
            IconKt.`Icon_ww6aTOc_2`(vector, contentDescription, null, tint, composer, 0, 4)
        }
        return Unit
    }
}
