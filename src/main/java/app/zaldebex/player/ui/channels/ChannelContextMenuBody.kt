/*
 * Draws the body of a channel's context menu, with behaviour chosen by classId. With 0 it emits a
 * padded Column holding the stream name as a title, followed by menu items for play, favourite,
 * optional catch-up and guide. With any other value it draws a rounded, bordered surface whose
 * content is a new instance of this class built from the same fields with classId 0. A single
 * instance with a non-zero classId therefore renders the whole framed menu, and the column branch
 * runs as the surface's content. Each item only forwards to the function value passed in, and
 * focusRequester is attached to the play item alone.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusTraversalKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.theme.ColorKt

// classId 0 renders the menu column, any other value wraps it in a bordered surface
class ChannelContextMenuBody(
    val stream: LiveStream,
    val onPlay: Function0<Unit>,
    val focusRequester: FocusRequester,
    val isFavorite: Boolean,
    val onToggleFavorite: Function0<Unit>,
    val hasCatchUp: Boolean,
    val onCatchUp: Function0<Unit>,
    val onGuide: Function0<Unit>,
    val classId: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * The composition calls this with a composer and an integer of changed bits. Both arguments
     * are cast without checks, so any other types throw ClassCastException, and both branches
     * return Unit.
     */
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val id = classId
        val unit = Unit
        when (id) {
            0 -> {
                val composer = composerArg as ComposerImpl
                // If the low two bits of changedArg equal 2 and the composer is skipping, nothing
                // read here has changed, so the previous output is kept and the body is not
                // re-emitted.
                if (((changedArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    // Padding is chained before the width constraint, so the width limit applies
                    // to the area inside the 20-unit padding.
                    val modifier = SizeKt.`widthIn_VpY3zN4$default`(OffsetKt.padding_3ABfNKs(companion, 20.0f),
                        0.0f, 2)
                    // Items in the column are spaced 4 units apart.
                    val spacing = `Arrangement$SpacedAligned`(4.0f, `Arrangement$spacedBy$1`.INSTANCE)
                    // The group, measure policy, node creation and updater calls below form one
                    // sequence that must keep this order and is closed by the single call after
                    // the guide item.
                    composer.startReplaceableGroup(-483455358)
                    val measurePolicy = ColumnKt.columnMeasurePolicy(spacing, `Alignment$Companion`.Start, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val nodeConstructor = `ComposeUiNode$Companion`.Constructor
                    val materializer = LayoutKt.modifierMaterializerOf(modifier)
                    composer.startReusableNode()
                    // On first composition a new layout node is created; on recomposition the
                    // existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    // The key hash is written to the node only on insertion or when the remembered
                    // hash differs, so an unchanged node gets no redundant update.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(0, materializer, SkippableUpdater(composer), composer,
                        2058660585)
                    // The stream name is the title, with 8 units of padding below it before the
                    // first item.
                    val name = stream.name
                    val titleLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).titleLarge
                    TextKt.Text__4IGK_g(name,
                        OffsetKt.`padding_qDBjuR0$default`(companion, 0.0f, 0.0f, 0.0f, 8.0f, 7), 0L, 0L, null,
                        null, 0L, null, 0L, 2, false, 1, 0, titleLarge, composer, 48, 3120, 55292)
                    // Only the play item carries focusRequester, so focus requested through it
                    // from outside lands on play.
                    val playModifier = FocusTraversalKt.focusRequester(companion, focusRequester)
                    ChannelScreenKt.ContextMenuItem("\u25b6  Regarder", onPlay, playModifier, composer, 6, 0)
                    // The label depends on isFavorite, but the action is onToggleFavorite in both
                    // cases, so the caller decides whether to add or remove.
                    ChannelScreenKt.ContextMenuItem(if (isFavorite) "\u2605  Retirer des favoris"
                        else "\u2605  Ajouter aux favoris", onToggleFavorite, null, composer, 0, 4)
                    // Catch-up appears only when hasCatchUp is true. Each branch opens a group
                    // with its own key so the composer can tell the two shapes apart, and the
                    // single end call after it closes whichever one was opened.
                    if (hasCatchUp) {
                        composer.startReplaceableGroup(-776725417)
                        ChannelScreenKt.ContextMenuItem("\u23fa  Voir le rattrapage", onCatchUp, null, composer, 6, 4)
                    } else {
                        composer.startReplaceableGroup(1645346974)
                    }
                    composer.end(false)
                    // The guide item is always last, whether or not catch-up is shown.
                    ChannelScreenKt.ContextMenuItem("\u2261  Guide de la cha\u00eene", onGuide, null, composer, 6, 4)
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                }
                return unit
            }
            else -> {
                // Any classId other than 0 draws the frame: a SurfaceDark surface with 16-unit
                // rounded corners and a 1-unit PanelBorder stroke. Its content is a copy of this
                // object with classId 0, wrapped as a composable lambda under a fixed key.
                val composer = composerArg as ComposerImpl
                if (((changedArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val surfaceColor = ColorKt.SurfaceDark
                    SurfaceKt.Surface_T9BRK9s(null, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.0f),
                        surfaceColor, 0L, 0.0f, 0.0f, ImageKt.BorderStroke_cXLIe8U(1.0f, ColorKt.PanelBorder),
                        ThreadMap_jvmKt.composableLambda(composer, -1830463090,
                            ChannelContextMenuBody(stream, onPlay, focusRequester, isFavorite,
                                onToggleFavorite, hasCatchUp, onCatchUp, onGuide, 0)),
                        composer, 14156160, 57)
                }
                return unit
            }
        }
    }
}
