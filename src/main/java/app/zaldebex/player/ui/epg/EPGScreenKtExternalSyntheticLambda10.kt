/*
 * Emits one of seven pieces of Compose UI from a single Function2 object, chosen by the integer
 * variant fixed at construction. Each public constructor fixes a variant and stores its arguments
 * in the untyped first and second slots plus flag. invoke casts those slots back to the types its
 * variant expects, so a slot holding the wrong type fails with ClassCastException at composition
 * time. Variants 1 through 5 skip work when the composer allows it, while variant 0 and the
 * fallback branch hand everything to other composables. Variants 4 and 5 build a Column and a Row
 * inline by opening groups and a layout node, which must be closed in reverse order.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.SpaceEvenly
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding_VpY3zN4
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size_3ABfNKs
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator_LxG7B9w
import androidx.compose.material3.Icon_ww6aTOc_2
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text__4IGK_g
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.modifierMaterializerOf
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.refresh
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.app.NavUtils
import androidx.room.util._arrowBack
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.settings.AccountSettingsRows
import app.zaldebex.player.ui.settings.ActionButton
import app.zaldebex.player.ui.settings.isDenseTv
import app.zaldebex.player.ui.theme.OnAccent
import okhttp3.Headers

/**
 * Composable content shared by several screens; [variant] selects which content is emitted.
 */
class EPGScreenKtExternalSyntheticLambda10 private constructor(
    val variant: Int,
    val first: Any?,
    val flag: Boolean,
    val second: Any?,
) : Function2<Composer, Int, Unit> {

    /**
     * Builds variant 1 with the category in first and the focus state in second, so the text
     * colour can follow focus read inside invoke.
     */
    constructor(category: Category, flag: Boolean, focused: MutableState<Boolean>) :
        this(1, category, flag, focused)

    /**
     * Constructor for a caller-chosen variant: the String goes to first and the other value to
     * second, matching variant 2 (device key, trial days) and variant 3 (icon description, icon).
     */
    constructor(variant: Int, second: Any?, first: String, flag: Boolean) :
        this(variant, first, flag, second)

    /**
     * Builds variant 4, with quality in first and buffer in second.
     */
    constructor(quality: String, buffer: String, flag: Boolean) :
        this(4, quality, flag, buffer)

    /**
     * Builds variant 0, with the title in first and the click handler in second.
     */
    constructor(title: String, flag: Boolean, onClick: Function0<Unit>, changed: Int) :
        this(0, title, flag, onClick)

    /**
     * Builds variant 6, which invoke handles in its fallback branch: onValueChange goes to first
     * and onClick to second.
     */
    constructor(onClick: Function0<Unit>, flag: Boolean, onValueChange: Function1<*, *>, changed: Int) :
        this(6, onValueChange, flag, onClick)

    /**
     * Builds variant 5 with onReset in first and onBack in second; invoke swaps them back into
     * their roles.
     */
    constructor(flag: Boolean, onBack: Function0<Unit>, onReset: Function0<Unit>, extra: Function1<*, *>) :
        this(5, onReset, flag, onBack)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Starts as the empty Modifier; only variant 5 reassigns it, to add horizontal scrolling.
        var modifier: Modifier = Modifier
        val flag = this.flag
        when (variant) {
            0 -> {
                val title = first as String
                val onClick = second as Function0<Unit>
                // Delegates to LandscapeListRow, passing a change mask from updateChangedFlags(1)
                // rather than the incoming changed value.
                LandscapeListRow(title, flag, onClick, composer, updateChangedFlags(1))
            }
            1 -> {
                val category = first as Category
                val focused = second as MutableState<Boolean>
                // Skips emitting when the low two bits of changed equal 2 and the composer reports
                // it may skip, so the earlier output stays in place; the other skipping variants
                // repeat this check.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val categoryName = category.categoryName
                    val padded = modifier.padding_VpY3zN4(12.0f, 14.0f)
                    val color: Color
                    // Colour priority: focus wins with OnAccent, otherwise flag picks primary over
                    // onSurface; e.g. unfocused with flag true gives primary text in bold.
                    if (focused.value) {
                        // Each branch opens its own replaceable group, even an empty one, so
                        // switching between focused and unfocused keeps the slot table aligned.
                        composer.startReplaceableGroup(-1449180605)
                        composer.endReplaceableGroup()
                        color = OnAccent
                    } else {
                        if (flag) {
                            composer.startReplaceableGroup(-1449178878)
                            color = composer.consume(LocalColorScheme).primary
                        } else {
                            composer.startReplaceableGroup(-1449177628)
                            color = composer.consume(LocalColorScheme).onSurface
                        }
                        // Closes whichever of the two groups the flag branch opened.
                        composer.endReplaceableGroup()
                    }
                    // The weight depends on flag alone, Bold or Medium, whatever the focus state.
                    Text__4IGK_g(categoryName, padded, color, 0L, if (flag) FontWeight.Bold else FontWeight.Medium,
                        null, 0L, null, 0L, 2, false, 1, 0, null, composer, 48, 3120, 120792)
                }
            }
            2 -> {
                // trialDays may be null; it only changes the wording of the status line.
                val trialDays = second as Int?
                val deviceKey = first as String
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The status line appears only when flag is set; e.g. trialDays 3 yields
                    // "Appareil non activé · essai : 3 j", while null yields the shorter text.
                    if (flag) {
                        composer.startReplaceableGroup(-288394738)
                        val status = if (trialDays != null) "Appareil non activé · essai : $trialDays j"
                        else "Appareil non activé"
                        val error = composer.consume(LocalColorScheme).error
                        val weight = FontWeight.Bold
                        Text__4IGK_g(status, null, error, NavUtils.getSp(13), weight, null, 0L, null, 0L, 0,
                            false, 1, 0, null, composer, 199680, 3072, 122834)
                    } else {
                        composer.startReplaceableGroup(-294077193)
                    }
                    // Closes the group opened by either branch, so the following texts sit at the
                    // same slot position whether or not the status was emitted.
                    composer.endReplaceableGroup()
                    val local = LocalColorScheme
                    // The label is drawn in onBackground at 60% alpha, above the key.
                    Text__4IGK_g("Clé appareil", null, composer.consume(local).onBackground.copy(alpha = 0.6f), 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066)
                    val primary = composer.consume(local).primary
                    val keyWeight = FontWeight.ExtraBold
                    // The device key is shown in the primary colour at 22 sp, extra-bold and
                    // monospace.
                    Text__4IGK_g(deviceKey, null, primary, NavUtils.getSp(22), keyWeight, FontFamily.Monospace, 0L,
                        null, 0L, 0, false, 1, 0, null, composer, 199680, 3456, 118674)
                }
            }
            3 -> {
                val icon = second as ImageVector
                val description = first as String
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if (flag) {
                    composer.startReplaceableGroup(-62771180)
                    CircularProgressIndicator_LxG7B9w(modifier.size_3ABfNKs(20.0f),
                        composer.consume(LocalColorScheme).primary, 2.0f, 0L, 0, composer, 390, 24)
                    composer.endReplaceableGroup()
                } else {
                    composer.startReplaceableGroup(-62623217)
                    // The icon is tinted white at 70% alpha, with description as its content
                    // description.
                    Icon_ww6aTOc_2(icon, description, null, Color.White.copy(alpha = 0.7f), composer, 3072, 4)
                    composer.endReplaceableGroup()
                }
            }
            4 -> {
                val quality = first as String
                val buffer = second as String
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Inline Column whose children are stacked with 8 dp spacing and aligned to
                    // the start.
                    val arrangement = Arrangement.spacedBy(8.dp)
                    composer.startReplaceableGroup(-483455358)
                    val policy = columnMeasurePolicy(arrangement, Alignment.Start, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materializer = modifierMaterializerOf(modifier)
                    composer.startReusableNode()
                    // Creates the layout node on first composition and reuses the existing one on
                    // recomposition.
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    // Writes the composite key hash to the node only when inserting or when it
                    // differs from the remembered one, which avoids redundant node updates.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    // Applies the modifier to the node before any child is emitted.
                    materializer(SkippableUpdater(composer), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    // flag true labels the playback DIRECT, otherwise À la demande.
                    val mode = if (flag) "DIRECT" else "À la demande"
                    val local = LocalColorScheme
                    Text__4IGK_g(mode, null, composer.consume(local).primary, 0L, FontWeight.Bold,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 196608, 0, 131034)
                    Text__4IGK_g("Qualité : $quality", null, 0L, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070)
                    Text__4IGK_g("Tampon réseau : $buffer", null, 0L, 0L, null, null, 0L, null, 0L,
                        0, false, 0, 0, null, composer, 0, 0, 131070)
                    Text__4IGK_g("Appuyez sur INFO pour ouvrir ou fermer ces détails.", null,
                        composer.consume(local).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0,
                        false, 0, 0, null, composer, 6, 0, 131066)
                    // The groups and the node close in reverse order of opening; dropping or
                    // reordering any of these four calls unbalances the composer.
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                }
            }
            5 -> {
                val onBack = second as Function0<Unit>
                val onReset = first as Function0<Unit>
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Full width comes from the empty Modifier before any scroll is added, and the
                    // scroll modifier is chained after it further down.
                    val fullWidth = modifier.fillMaxWidth(1.0f)
                    // flag selects a fixed layout with no scroll, 12 horizontal padding and evenly
                    // spread buttons; otherwise the row scrolls horizontally, with 18 padding and
                    // 26 dp gaps.
                    if (flag) {
                        composer.startReplaceableGroup(-1681866746)
                    } else {
                        composer.startReplaceableGroup(-1681865979)
                        // The scroll state is remembered, so the scroll position survives
                        // recomposition.
                        modifier = modifier.horizontalScroll(rememberScrollState(composer))
                    }
                    composer.endReplaceableGroup()
                    val combined = fullWidth.then(modifier)
                    val horizontalPadding = if (flag) 12.0f else 18.0f
                    isDenseTv(composer)
                    val padded = combined.padding_VpY3zN4(horizontalPadding, 10.0f)
                    val horizontal: Arrangement.Horizontal = if (flag) SpaceEvenly
                    else Arrangement.spacedBy(26.dp)
                    val vertical = Alignment.CenterVertically
                    composer.startReplaceableGroup(693286680)
                    val policy = rowMeasurePolicy(horizontal, vertical, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materializer = modifierMaterializerOf(padded)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(policy, ComposeUiNode.SetMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    }
                    materializer(SkippableUpdater(composer), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    // Back arrow icon, built once and cached
                    var vector = _arrowBack
                    // Checks the shared _arrowBack slot first; null there means no composition has
                    // built the icon yet.
                    if (vector == null) {
                        // A 24 by 24 dp vector with a matching viewport, so path coordinates map
                        // one-to-one to dp at default size.
                        val builder = ImageVector.Builder(
                            name = "Filled.ArrowBack",
                            defaultWidth = 24.dp,
                            defaultHeight = 24.dp,
                            viewportWidth = 24.0f,
                            viewportHeight = 24.0f,
                        )
                        val color = SolidColor(Color.Black)
                        val path = Headers.Builder(4)
                        path.moveTo(20.0f, 11.0f)
                        path.horizontalLineTo(7.83f)
                        path.lineToRelative(5.59f, -5.59f)
                        path.lineTo(12.0f, 4.0f)
                        path.lineToRelative(-8.0f, 8.0f)
                        path.lineToRelative(8.0f, 8.0f)
                        path.lineToRelative(1.41f, -1.41f)
                        path.lineTo(7.83f, 13.0f)
                        path.horizontalLineTo(20.0f)
                        path.verticalLineToRelative(-2.0f)
                        path.close()
                        builder.addPath(pathData = path.namesAndValues, fill = color)
                        vector = builder.build()
                        _arrowBack = vector
                    }
                    // Back is emitted before reset, so it comes first in the row.
                    ActionButton(vector, "Retour", onBack, null, composer, 48)
                    ActionButton(refresh, "Réinitialiser", onReset, null, composer, 48)
                    composer.startReplaceableGroup(1666703616)
                    composer.endReplaceableGroup()
                    // Closes the content group, the node, the layout group and the row group in
                    // reverse order of opening.
                    composer.endReplaceableGroup()
                    composer.endNode()
                    composer.endReplaceableGroup()
                    composer.endReplaceableGroup()
                }
            }
            else -> {
                // Fallback for variant 6 and any other number: it reads onClick from second and
                // onValueChange from first, then delegates to AccountSettingsRows.
                val onClick = second as Function0<Unit>
                val onValueChange = first as Function1<Any?, Unit>
                AccountSettingsRows(onClick, flag, onValueChange, composer, updateChangedFlags(1))
            }
        }
    }
}
