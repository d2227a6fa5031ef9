/*
 * Picks its behavior by the secondary constructor used, and one slot holds either a LazyListState
 * or a Modifier depending on that choice. Variant 0 emits a padded column by hand and writes a
 * title and a spacer. It then shows either a centered loading box when the group list is empty, or
 * a LazyColumn whose item builder is kept in the composer's remembered slots and rebuilt only when
 * its inputs change. Variant 1 repeats the LiveGroupsPanel call with the captured arguments and
 * forced flags.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.room.coroutines.FlowUtil

/**
 * Two lambdas sharing one class, chosen by [variant]:
 * 0 draws the content of the groups panel, 1 recomposes [ChannelScreenKt.LiveGroupsPanel].
 */
class LiveGroupsPanelBody private constructor(
    val variant: Int,
    val groups: List<*>?,
    /** A [LazyListState] for variant 0, a [Modifier] for variant 1. */
    val listStateOrModifier: Any?,
    val title: String?,
    val onSelect: Function1<*, *>?,
    val changed: Int,
    val focusRequester: FocusRequester?,
) : Function2<Any?, Any?, Unit> {

    constructor(
        groups: List<*>?,
        listState: LazyListState?,
        title: String?,
        onSelect: Function1<*, *>?,
        changed: Int,
        focusRequester: FocusRequester?,
    ) : this(0, groups, listState, title, onSelect, changed, focusRequester)

    constructor(
        groups: List<*>?,
        title: String?,
        onSelect: Function1<*, *>?,
        focusRequester: FocusRequester?,
        modifier: Modifier?,
        changed: Int,
    ) : this(1, groups, modifier, title, onSelect, changed, focusRequester)

    override fun invoke(composer: Any?, flags: Any?) {
        when (variant) {
            0 -> {
                val listState = listStateOrModifier as LazyListState?
                val composerImpl = composer as ComposerImpl
                val changedFlags = flags as Int
                val zero = 0
                // The body is skipped only when the low two flag bits equal 2 and the composer is
                // skipping; flags 6 skips, flags 7 recomposes.
                if ((changedFlags and 3) == 2 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    val fillMaxSize = SizeKt.FillWholeMaxSize
                    // The column fills all available space and is inset by 12 on every side; the
                    // same fill modifier is reused for the loading box below.
                    val columnModifier = OffsetKt.padding_3ABfNKs(fillMaxSize, 12.0f)
                    composerImpl.startReplaceableGroup(-483455358)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start,
                        composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composerImpl.compoundKeyHash
                    val localMap = composerImpl.currentCompositionLocalScope()
                    val nodeConstructor = ComposeUiNode.Companion.Constructor
                    val columnMaterializer = LayoutKt.modifierMaterializerOf(columnModifier)
                    composerImpl.startReusableNode()
                    // A layout node is created on first composition and reused afterwards, so the
                    // measure policy and locals set next land on the node at this position.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeConstructor)
                    } else {
                        composerImpl.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater.set_impl(composerImpl, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater.set_impl(composerImpl, localMap, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only for a new node or when it differs from the
                    // remembered one.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composerImpl, compoundKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composerImpl, columnMaterializer, composerImpl, zero,
                        2058660585)
                    // Typography and color scheme are read from composition locals, so the title
                    // follows the surrounding theme, using titleMedium in the primary color.
                    val titleMedium =
                        (composerImpl.consume(TypographyKt.LocalTypography) as Typography).titleMedium
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    TextKt.Text__4IGK_g("Catégories", null,
                        (composerImpl.consume(colorSchemeLocal) as ColorScheme).primary, 0L, null, null, 0L, null,
                        0L, 0, false, 0, 0, titleMedium, composerImpl, 6, 0, 65530)
                    OffsetKt.Spacer(composerImpl, SizeKt.height_3ABfNKs(Modifier.Companion, 8.0f))
                    // A null list throws here. An empty one takes the placeholder branch, and each
                    // branch opens its own group key, so switching between them replaces the
                    // subtree rather than patching it.
                    if (groups!!.isEmpty()) {
                        // Placeholder shown while the groups are loading
                        composerImpl.startReplaceableGroup(-1754560026)
                        val center = Alignment.Companion.Center
                        composerImpl.startReplaceableGroup(733328855)
                        // The box centers its single child, the loading text, within the full
                        // area.
                        val boxPolicy = BoxKt.rememberBoxMeasurePolicy(center, false, composerImpl)
                        composerImpl.startReplaceableGroup(-1323940314)
                        val boxKeyHash = composerImpl.compoundKeyHash
                        val boxLocalMap = composerImpl.currentCompositionLocalScope()
                        val boxMaterializer = LayoutKt.modifierMaterializerOf(fillMaxSize)
                        composerImpl.startReusableNode()
                        if (composerImpl.inserting) {
                            composerImpl.createNode(nodeConstructor)
                        } else {
                            composerImpl.useNode()
                        }
                        Updater.set_impl(composerImpl, boxPolicy, setMeasurePolicy)
                        Updater.set_impl(composerImpl, boxLocalMap, setLocals)
                        if (composerImpl.inserting || composerImpl.rememberedValue() != boxKeyHash) {
                            `Scale$$ExternalSyntheticOutline0`.m(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                        }
                        `Scale$$ExternalSyntheticOutline0`.m(composerImpl, boxMaterializer, composerImpl, zero,
                            2058660585)
                        // Drawn in the onSurfaceVariant color with the default text style, unlike
                        // the title, which is given an explicit style.
                        TextKt.Text__4IGK_g("Chargement des groupes…", null,
                            (composerImpl.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, 0L, null,
                            null, 0L, null, 0L, 0, false, 0, 0, null, composerImpl, 6, 0, 131066)
                        `Scale$$ExternalSyntheticOutline0`.m(composerImpl, false, true, false, false)
                        composerImpl.end(false)
                    } else {
                        composerImpl.startReplaceableGroup(-1754317327)
                        // Weighting the list inside the column gives it the height left after the
                        // title and spacer rather than letting it measure its full content.
                        val weightModifier = ColumnScopeInstance.`weight$default`()
                        val contentPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(7, 8.0f)
                        // Items are separated by a fixed gap of 6.
                        val spacing = Arrangement.SpacedAligned(6.0f, `Arrangement$spacedBy$1`.INSTANCE)
                        composerImpl.startReplaceableGroup(-1224400529)
                        // Non-short-circuit checks so every argument is recorded by the composer
                        val invalid = composerImpl.changedInstance(groups) or
                            composerImpl.changed(title) or
                            composerImpl.changed(onSelect) or
                            composerImpl.changed(changed)
                        // The builder is cached in the composer's slot for this group. The first
                        // composition finds the Empty marker, and later ones reuse the stored
                        // builder unless groups, title, onSelect or changed differ; for example, a
                        // new title string forces a new builder, while identical inputs keep the
                        // old instance.
                        var remembered = composerImpl.rememberedValue()
                        if (invalid || remembered == Composer.Companion.Empty) {
                            val groupItems = ChannelScreenKtGroupItemsLambda(changed, focusRequester, title,
                                groups, onSelect)
                            // Storing the new builder lets the next recomposition compare against
                            // it instead of rebuilding each time.
                            composerImpl.updateRememberedValue(groupItems)
                            remembered = groupItems
                        }
                        val listContent = remembered as Function1<*, *>
                        composerImpl.end(false)
                        // The cached builder becomes the LazyColumn content, and the list state
                        // passed in keeps the scroll position across recompositions because it is
                        // held outside this lambda.
                        FlowUtil.LazyColumn(weightModifier, listState, contentPadding, spacing, null, null, false,
                            listContent, composerImpl, 24960, 232)
                        composerImpl.end(false)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composerImpl, false, true, false, false)
                }
            }
            else -> {
                val modifier = listStateOrModifier as Modifier?
                val composerImpl = composer as ComposerImpl
                // The lowest flag bit is set on the captured flags so the restarted
                // LiveGroupsPanel call runs as forced; for example changed 0 becomes 1.
                val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
                ChannelScreenKt.LiveGroupsPanel(groups, title, onSelect, focusRequester, modifier, composerImpl,
                    updateChangedFlags)
            }
        }
    }
}
