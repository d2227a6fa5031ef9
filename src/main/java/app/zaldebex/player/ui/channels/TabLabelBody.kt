/*
 * Draws a tab label as a row holding a title and a subtitle, with the Row layout expanded inline
 * so the composer calls are explicit. The title uses the theme's titleLarge style in the captured
 * color. The subtitle color depends on the selected state: ColorKt.OnAccent when selected,
 * otherwise the theme's onSurfaceVariant. Because selected.value is read during composition, a
 * change to it leads to this body being composed again.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import app.zaldebex.player.ui.theme.ColorKt

class TabLabelBody(
    private val title: String,
    private val titleColor: Long,
    private val subtitle: String,
    private val selected: MutableState<Boolean>
) : (Any?, Any?) -> Any {

    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as ComposerImpl
        // Skips the body when the low two bits of the changed flags are 2 and the composer is
        // skipping.
        if (((p2 as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val companion = Modifier
            // Adds padding of 6 dp at the sides and 4 dp above and below the row.
            val modifier = OffsetKt.`padding_VpY3zN4`(companion, 6.0f, 4.0f)
            val vertical = Alignment.CenterVertically
            // Inlined Row layout
            composer.startReplaceableGroup(693286680)
            // Children are placed from the start and centered vertically.
            val policy = RowKt.rowMeasurePolicy(OffsetKt.`Start_2`, vertical, composer)
            composer.startReplaceableGroup(-1323940314)
            val compoundKeyHash = composer.compoundKeyHash
            val localScope = composer.currentCompositionLocalScope()
            val constructor = ComposeUiNode.Constructor
            val materializer = LayoutKt.modifierMaterializerOf(modifier)
            composer.startReusableNode()
            // The first composition creates the layout node, and later compositions reuse the
            // existing node.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.`set_impl`(composer, policy, ComposeUiNode.SetMeasurePolicy)
            Updater.`set_impl`(composer, localScope, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written on insertion or when it differs from the remembered one,
            // which avoids a redundant update.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
            }
            `Scale$$ExternalSyntheticOutline0`.m(0, materializer, SkippableUpdater(composer), composer, 2058660585)
            val titleLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).titleLarge
            TextKt.`Text__4IGK_g`(
                title, null, titleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, titleLarge, composer, 0, 0,
                65530
            )
            // A 6 dp gap separates the title from the subtitle.
            OffsetKt.Spacer(composer, SizeKt.`width_3ABfNKs`(companion, 6.0f))
            val subtitleColor: Long
            if (selected.value) {
                // When selected, the group is closed at once, because the color is a constant and
                // no theme value is read inside it.
                composer.startReplaceableGroup(648070452)
                composer.end(false)
                subtitleColor = ColorKt.OnAccent
            } else {
                composer.startReplaceableGroup(648071740)
                subtitleColor = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                composer.end(false)
            }
            // No style is passed, so the subtitle uses the default text style.
            TextKt.`Text__4IGK_g`(
                subtitle, null, subtitleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0,
                131066
            )
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
        }
        return Unit
    }
}
