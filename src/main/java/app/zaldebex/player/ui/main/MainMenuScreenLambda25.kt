/*
 * Holds two composable bodies chosen by classId, each taking a Composer and changed flags as its
 * second and third arguments. With 0, it lays out an ImageVector centred above a String label in a
 * column. Otherwise it turns a list of FavoriteChannel into shelf items and shows them in a
 * ShelfSection with a remembered click handler. Both branches skip all work when the flags allow
 * it and the composer is skipping, which keeps the previous output.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.zaldebex.player.MainActivityLambda73
import app.zaldebex.player.data.local.FavoriteChannel

@Suppress("UNCHECKED_CAST")
class MainMenuScreenLambda25(
    private val first: Any?,
    private val classId: Int,
    private val second: Any?
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit = when (classId) {
        0 -> {
            val vector = first as ImageVector
            val label = second as String
            val composer = p2 as Composer
            val flags = p3 as Int
            // Masking with 0x11 keeps two bits, and only the value 16 permits skipping: flags 16
            // gives 16 and may skip, while flags 17 gives 17 and recomposes.
            if ((flags and 0x11) == 16 && composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                // Column with the icon centered above its label
                val horizontal = Alignment.CenterHorizontally
                // The groups opened here are closed at the end in reverse order, and each start
                // needs its matching end or the composition's group structure breaks.
                composer.startReplaceableGroup(-483455358)
                val measurePolicy = columnMeasurePolicy(Arrangement.Top, horizontal, composer)
                composer.startReplaceableGroup(-1323940314)
                val compoundKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalMap
                val constructor = ComposeUiNode.Constructor
                val materializer = modifierMaterializerOf(Modifier)
                composer.startReusableNode()
                // While inserting, a new layout node is created; on recomposition the existing
                // node at this position is reused instead.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                val updater = Updater<ComposeUiNode>(composer)
                updater.set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The composite key hash is written to the node only on first insertion or when
                // the remembered hash differs, and the new value is remembered so the next pass
                // can compare against it.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    composer.updateRememberedValue(compoundKeyHash)
                    composer.apply(compoundKeyHash, setCompositeKeyHash)
                }
                // Materializes the plain Modifier onto the node before its children are emitted.
                materializer.invoke(SkippableUpdater(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                // Children follow in column order: a 20 dp icon with no content description, a 2
                // dp gap, then the label centred in the theme's labelSmall style.
                Icon(vector, null, Modifier.size(20.dp), 0L, composer, 432, 8)
                Spacer(Modifier.height(2.dp), composer, 6)
                val labelSmall = composer.consume(LocalTypography).labelSmall
                Text(label, null, 0L, 0L, null, null, 0L, TextAlign.Center, 0L, 0, false, 0, 0,
                    labelSmall, composer, 0, 0, 65022)
                // Closes the children group, then the node, then the two outer groups, mirroring
                // the starts above.
                composer.endReplaceableGroup()
                composer.endNode()
                composer.endReplaceableGroup()
                composer.endReplaceableGroup()
            }
            Unit
        }
        else -> {
            val favorites = first as ArrayList<FavoriteChannel>
            val onFavClick = second as (Any?) -> Unit
            val composer2 = p2 as Composer
            val flags2 = p3 as Int
            if ((flags2 and 0x11) == 16 && composer2.skipping) {
                composer2.skipToGroupEnd()
            } else {
                val favShelf = favorites.map {
                    // A channel with a null icon gets an empty string, so every favorite yields a
                    // ShelfItem.
                    ShelfItem(it.name, it.icon ?: "")
                }
                composer2.startReplaceableGroup(-1633490746)
                // Using or instead of || runs both change checks, so the composer records both
                // values on every pass. The handler is rebuilt when the list instance or the
                // callback changes, or when nothing has been remembered yet.
                val inputsChanged = composer2.changedInstance(favorites) or composer2.changed(onFavClick)
                var onItemClick = composer2.rememberedValue()
                if (inputsChanged || onItemClick === Composer.Companion.Empty) {
                    onItemClick = MainActivityLambda73(favorites, 6, onFavClick)
                    composer2.updateRememberedValue(onItemClick)
                }
                composer2.endReplaceableGroup()
                // favShelf keeps the order of favorites, because map preserves it.
                ShelfSection(
                    "Mes chaînes favorites",
                    favShelf,
                    false,
                    true,
                    true,
                    onItemClick as (Any?) -> Unit,
                    composer2,
                    27654,
                    4
                )
            }
            Unit
        }
    }
}
