/*
 * Renders one of two lazy list item bodies from captured values, and an id set at construction
 * picks which one. Each constructor puts its arguments into the same three slots, and invoke casts
 * them back by id, so slot order and id must stay in sync. Id 0 hands off to the category shelf
 * composable with a fixed heading. Id 1 builds a full-width row directly with the Compose runtime
 * API, emitting a layout node and two equally weighted outlined buttons whose click lambdas are
 * remembered.
 */
package app.zaldebex.player.ui.main

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

import app.zaldebex.player.ui.epg.`EPGScreenKt$$ExternalSyntheticLambda17`
import app.zaldebex.player.ui.settings.SettingsScreenKt

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3

// Lazy list item content: 0 shows the most watched categories shelf, 1 shows a row of two outlined buttons.
internal class MainMenuScreenLambda44 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val callback: Function1<Any?, Any?>
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Id 0 keeps categories in the first slot, watch counts in the second and the click handler as
     * the callback, which is the order the id 0 branch reads them back.
     */
    constructor(categories: List<Any?>, watchCounts: Map<Any?, Any?>, onCategoryClick: Function1<Any?, Any?>) :
        this(0, categories, watchCounts, onCategoryClick)

    /**
     * The arguments are reordered: the title goes to the first slot, onSecondClick to the second
     * and onFirstClick to the callback, so a call with (a, "X", b) yields callback a and second
     * slot b.
     */
    constructor(onFirstClick: Function1<Any?, Any?>, title: String, onSecondClick: Function1<Any?, Any?>) :
        this(1, title, onSecondClick, onFirstClick)

    /**
     * The scope argument is never read, and the composer and changed flags arrive untyped and are
     * cast inside each branch.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?) {
        when (this.classId) {
            0 -> {
                val categories = first as List<*>
                val watchCounts = second as Map<*, *>
                val composer = composerArg as ComposerImpl
                val changed = changedArg as Int
                // Nothing changed and recomposition may be skipped
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The stored callback becomes the shelf's category click handler.
                    MainMenuScreenKt.CategoryShelf(categories, watchCounts, "Catégories les plus regardées", callback, composer, 384)
                }
            }
            else -> {
                val title = first as String
                val onSecondClick = second as Function1<*, *>
                val composer = composerArg as ComposerImpl
                val changed = changedArg as Int
                // Uses the same skip test as the id 0 branch, so an unchanged row is not emitted
                // again.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val companion = Modifier
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    // Both buttons take weight 1, so with the 8 dp gap a 400 dp wide row gives
                    // each button 196 dp.
                    val arrangement = Arrangement.spacedBy(8.dp)
                    composer.startReplaceableGroup(693286680)
                    val measurePolicy = RowKt.rowMeasurePolicy(arrangement, Alignment.Top, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val constructor = ComposeUiNode.Constructor
                    val materializer = LayoutKt.modifierMaterializerOf(modifier)
                    // A new layout node is created only on first insertion; later recompositions
                    // reuse the existing node and only update its properties below.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The composite key hash is written only on insertion or when it differs from
                    // the remembered value.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(0, materializer, SkippableUpdater(composer), composer, 2058660585)

                    // The click lambda is remembered in its own group. It is rebuilt only when the
                    // first handler or the title changes, or when the slot is still empty on first
                    // composition; otherwise the same instance is reused across recompositions.
                    composer.startReplaceableGroup(-1633490746)
                    val onFirstClick = callback
                    val firstChanged = composer.changed(onFirstClick) or composer.changed(title)
                    var firstClick = composer.rememberedValue()
                    val empty = Composer.Empty
                    if (firstChanged || firstClick === empty) {
                        // Captures the title and the first handler under id 3.
                        firstClick = `EPGScreenKt$$ExternalSyntheticLambda17`(3, title, onFirstClick)
                        composer.updateRememberedValue(firstClick)
                    }
                    val firstOnClick = firstClick as Function0<*>
                    // Closes the group opened for the remembered lambda before the button is
                    // emitted.
                    composer.end(false)
                    val rowScope = RowScopeInstance
                    CardKt.OutlinedButton(firstOnClick, with(rowScope) { companion.weight(1.0f) }, false, null, null, null,
                        null, null, SettingsScreenKt.`lambda$1826498546`, composer, 805306368, 508)

                    // Follows the same remember pattern for the second button, keyed on
                    // onSecondClick and title and built with id 4.
                    composer.startReplaceableGroup(-1633490746)
                    val secondChanged = composer.changed(onSecondClick) or composer.changed(title)
                    var secondClick = composer.rememberedValue()
                    if (secondChanged || secondClick === empty) {
                        secondClick = `EPGScreenKt$$ExternalSyntheticLambda17`(4, title, onSecondClick)
                        composer.updateRememberedValue(secondClick)
                    }
                    val secondOnClick = secondClick as Function0<*>
                    composer.end(false)
                    CardKt.OutlinedButton(secondOnClick, with(rowScope) { companion.weight(1.0f) }, false, null, null, null,
                        null, null, SettingsScreenKt.`lambda$426260777`, composer, 805306368, 508)
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                }
            }
        }
    }

}
