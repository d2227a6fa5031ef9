/*
 * Lays out the player's side panel as a composable body: a padded, full-size row that holds a
 * fixed-width category column and a spacer when showCategories is set, then a channel column that
 * takes the remaining width. Each column shows a bold title in the theme's primary color, then a
 * LazyColumn whose items come from a remembered CategoryListContent or ChannelListContent that is
 * rebuilt only when one of its inputs changes. Instead of a list, the channel column can show a
 * progress row while loading or a message when there are no channels. Every group and node start
 * on the shared composer is matched by an end call in reverse order on each path.
 */
package app.zaldebex.player.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.room.coroutines.FlowUtil

import kotlin.Unit

/**
 * Every field is fixed at construction, so each invoke renders the same values. The callbacks,
 * highlight, row sizes and color Longs are used only as change keys and as arguments for the two
 * list content lambdas.
 */
class PlayerScreenSidebar(
    private val outerPadding: Float,
    private val showCategories: Boolean,
    private val categoriesWidth: Float,
    private val useAltLabels: Boolean,
    private val titleFontSize: Long,
    private val categoryListState: LazyListState,
    private val categories: List<Any?>,
    private val selectedCategoryIndex: Int,
    private val onCategorySelected: (Any?) -> Any?,
    private val highlight: Boolean,
    private val rowHeight: Float,
    private val rowPadding: Float,
    private val selectedColor: Long,
    private val isLoading: Boolean,
    private val channels: List<Any?>,
    private val channelListState: LazyListState,
    private val channelSpacing: Float,
    private val selectedChannelIndex: Int,
    private val channelGroups: List<Any?>,
    private val channelExtras: List<Any?>,
    private val onChannelSelected: (Any?) -> Any?,
    private val itemColor: Long,
    private val itemTint: Long,
    private val itemBorder: Long
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as ComposerImpl
        val changedFlags = p2 as Int
        val startAlignment = Alignment.Start
        // Used as the alignment argument in all three SpacedAligned arrangements below.
        val spacedByAlignment = `Arrangement$spacedBy$1`.INSTANCE
        // The body is skipped only when the low two bits of the flag word equal 2 and the composer
        // is skipping. With flags 2 and skipping true, the old output is kept, while flags 0 or 3
        // always run the body.
        if (changedFlags and 3 != 2 || !composer.skipping) {
            // Outer row: optional category column followed by the channel column
            val rowModifier = OffsetKt.padding_3ABfNKs(Modifier, outerPadding).then(SizeKt.FillWholeMaxSize)
            composer.startReplaceableGroup(693286680)
            val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.Top, composer)
            composer.startReplaceableGroup(-1323940314)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalScope()
            val constructor = ComposeUiNode.Constructor
            val rowMaterializer = LayoutKt.modifierMaterializerOf(rowModifier)
            // The layout node is created on first composition and reused on later ones. The next
            // calls set its measure policy and composition locals.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            Updater.set_impl(composer, rowLocals, setLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is stored in the slot table and pushed to the node only on insert or
            // when it differs from the stored value.
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                composer.updateRememberedValue(rowKeyHash)
                composer.apply(rowKeyHash, setCompositeKeyHash)
            }
            // Applies rowModifier to the node before any child is emitted.
            rowMaterializer.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // The sentinel that rememberedValue returns when nothing has been stored yet, which is
            // how both list contents get built on first composition.
            val empty = Composer.Empty
            val topArrangement = OffsetKt.Top
            // The two branches open groups with different keys, so the slot table keeps their
            // contents apart when showCategories flips. The end call after the branch closes
            // whichever group was opened.
            if (showCategories) {
                composer.startReplaceableGroup(719754736)
                val categoriesModifier = SizeKt.fillMaxHeight(SizeKt.width_3ABfNKs(Modifier, categoriesWidth), 1.0f)
                composer.startReplaceableGroup(-483455358)
                val categoriesPolicy = ColumnKt.columnMeasurePolicy(topArrangement, startAlignment, composer)
                composer.startReplaceableGroup(-1323940314)
                val categoriesKeyHash = composer.compoundKeyHash
                val categoriesLocals = composer.currentCompositionLocalScope()
                val categoriesMaterializer = LayoutKt.modifierMaterializerOf(categoriesModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, categoriesPolicy, setMeasurePolicy)
                Updater.set_impl(composer, categoriesLocals, setLocals)
                if (composer.inserting || composer.rememberedValue() != categoriesKeyHash) {
                    composer.updateRememberedValue(categoriesKeyHash)
                    composer.apply(categoriesKeyHash, setCompositeKeyHash)
                }
                categoriesMaterializer.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                composer.startReplaceableGroup(2058660585)
                // useAltLabels picks the category title, while the channel title below is the same
                // in both modes.
                val text =
                    if (useAltLabels) "Catégories" else "GROUPES"
                val categoriesTitleColor = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary
                // The theme's titleMedium style with titleFontSize applied; the channel title
                // builds the same style.
                val categoriesTitleStyle = TextStyle.`copy_p1EtxEg$default`(
                    (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium,
                    0L, titleFontSize, null, null, 0L, 0L, null, 16777213
                )
                TextKt.Text__4IGK_g(
                    text, null, categoriesTitleColor,
                    0L, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0,
                    categoriesTitleStyle, composer, 196608, 0, 65498
                )
                // An 8-unit gap between the title and the list, repeated in the channel column.
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 8.0f))
                val categoriesListModifier = ColumnScopeInstance.`weight$default`()
                val categoriesPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(7, 8.0f)
                // Category rows are a fixed 5 units apart, while channel rows use channelSpacing.
                val categoriesArrangement = Arrangement.SpacedAligned(5.0f, spacedByAlignment)
                composer.startReplaceableGroup(-1224400529)
                // Bitwise or is used instead of || so that every changed call runs and records its
                // value in the slot table; short-circuiting would skip the later calls and shift
                // the slots read on the next composition. Lists are compared by identity, so a new
                // list with equal contents counts as changed, while an in-place edit does not.
                val changed = composer.changedInstance(categories) or
                        composer.changed(selectedCategoryIndex) or
                        composer.changed(useAltLabels) or
                        composer.changed(onCategorySelected) or
                        composer.changed(highlight) or
                        composer.changed(rowHeight) or
                        composer.changed(rowPadding) or
                        composer.changed(selectedColor)
                var categoriesContent = composer.rememberedValue()
                // For example, if selectedCategoryIndex moves from 2 to 3, changed is true and a
                // new CategoryListContent with index 3 is stored. If no input changed, the same
                // instance is reused and LazyColumn receives an identical content object.
                if (changed || categoriesContent === empty) {
                    categoriesContent =
                        CategoryListContent(
                            categories, selectedCategoryIndex, useAltLabels,
                            onCategorySelected, highlight, rowHeight, rowPadding, selectedColor
                        )
                    composer.updateRememberedValue(categoriesContent)
                }
                composer.end(false)
                // categoryListState is supplied by the caller, so the scroll position is kept
                // outside this lambda and outlasts each recomposition.
                FlowUtil.LazyColumn(
                    categoriesListModifier, categoryListState, categoriesPadding, categoriesArrangement,
                    null, null, false, categoriesContent as Function1<*, *>, composer, 24960, 232
                )
                // Close the content group, the column node and its two enclosing groups
                composer.end(false)
                composer.end(true)
                composer.end(false)
                composer.end(false)
                // A 10-unit gap between the two columns, present only when categories are shown.
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 10.0f))
            } else {
                // An empty group that balances the shared end call below when categories are
                // hidden.
                composer.startReplaceableGroup(651244519)
            }
            composer.end(false)
            // Same range check that the weight modifier performs
            val weight = 1.0f
            if (!(weight > 0.0)) {
                throw IllegalArgumentException("invalid weight $weight; must be greater than zero")
            }
            // Weight 1 with fill set makes the channel column take all the row width left after
            // the category column and spacer. The clamp keeps the weight within Float range.
            val channelsModifier = SizeKt.fillMaxHeight(
                LayoutWeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true),
                1.0f
            )
            // The same create-or-reuse node sequence as the outer row, this time for the channel
            // column.
            composer.startReplaceableGroup(-483455358)
            val channelsPolicy = ColumnKt.columnMeasurePolicy(topArrangement, startAlignment, composer)
            composer.startReplaceableGroup(-1323940314)
            val channelsKeyHash = composer.compoundKeyHash
            val channelsLocals = composer.currentCompositionLocalScope()
            val channelsMaterializer = LayoutKt.modifierMaterializerOf(channelsModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, channelsPolicy, setMeasurePolicy)
            Updater.set_impl(composer, channelsLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != channelsKeyHash) {
                composer.updateRememberedValue(channelsKeyHash)
                composer.apply(channelsKeyHash, setCompositeKeyHash)
            }
            channelsMaterializer.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            // Kept in a local because the loading and empty-state texts read the same color
            // scheme.
            val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
            val channelsTitleColor = (composer.consume(colorSchemeLocal) as ColorScheme).primary
            val channelsTitleStyle = TextStyle.`copy_p1EtxEg$default`(
                (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium,
                0L, titleFontSize, null, null, 0L, 0L, null, 16777213
            )
            // The channel title is shown in every state, including loading and empty.
            TextKt.Text__4IGK_g(
                "CHAÎNES", null, channelsTitleColor,
                0L, FontWeight.Bold, null, 0L, null, 0L, 0, false, 0, 0,
                channelsTitleStyle, composer, 196614, 0, 65498
            )
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 8.0f))
            // Loading takes precedence over data: isLoading true with 50 channels shows the
            // loader, isLoading false with no channels shows the empty message, and only a
            // finished, non-empty list reaches LazyColumn.
            if (!isLoading && !channels.isEmpty()) {
                composer.startReplaceableGroup(1067259190)
                val channelsListModifier = ColumnScopeInstance.`weight$default`()
                val channelsPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(7, 8.0f)
                val channelsArrangement = Arrangement.SpacedAligned(channelSpacing, spacedByAlignment)
                composer.startReplaceableGroup(-1224400529)
                // The same every-call or and identity rules apply as for the category keys.
                // ChannelListContent receives itemBorder before itemColor and itemTint, which
                // differs from the field order, so keep the two in step when changing either.
                val changed1 = composer.changedInstance(channels) or
                        composer.changed(selectedChannelIndex) or
                        composer.changedInstance(channelGroups) or
                        composer.changedInstance(channelExtras) or
                        composer.changed(useAltLabels) or
                        composer.changed(onChannelSelected) or
                        composer.changed(highlight) or
                        composer.changed(rowHeight) or
                        composer.changed(rowPadding) or
                        composer.changed(itemColor) or
                        composer.changed(itemTint) or
                        composer.changed(itemBorder)
                var channelsContent = composer.rememberedValue()
                if (changed1 || channelsContent === empty) {
                    channelsContent =
                        ChannelListContent(
                            channels, selectedChannelIndex, channelGroups, channelExtras, useAltLabels,
                            onChannelSelected, highlight, rowHeight, rowPadding, itemBorder, itemColor, itemTint
                        )
                    composer.updateRememberedValue(channelsContent)
                }
                composer.end(false)
                // channelListState is also owned by the caller, so the channel list's scroll
                // position is kept across recompositions.
                FlowUtil.LazyColumn(
                    channelsListModifier, channelListState, channelsPadding, channelsArrangement,
                    null, null, false, channelsContent as Function1<*, *>, composer, 384, 232
                )
                composer.end(false)
            } else {
                // The outer group for the non-list states, holding one of two inner groups with
                // distinct keys.
                composer.startReplaceableGroup(1066087793)
                if (isLoading) {
                    composer.startReplaceableGroup(1066114112)
                    // A row padded by 12 that vertically centers a 20-unit progress indicator and
                    // the loading text, 10 units apart.
                    val loadingModifier = OffsetKt.padding_3ABfNKs(Modifier, 12.0f)
                    val loadingArrangement = Arrangement.SpacedAligned(10.0f, spacedByAlignment)
                    val centerVertically = Alignment.CenterVertically
                    composer.startReplaceableGroup(693286680)
                    val loadingPolicy = RowKt.rowMeasurePolicy(loadingArrangement, centerVertically, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val loadingKeyHash = composer.compoundKeyHash
                    val loadingLocals = composer.currentCompositionLocalScope()
                    val loadingMaterializer = LayoutKt.modifierMaterializerOf(loadingModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, loadingPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, loadingLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != loadingKeyHash) {
                        composer.updateRememberedValue(loadingKeyHash)
                        composer.apply(loadingKeyHash, setCompositeKeyHash)
                    }
                    loadingMaterializer.invoke(SkippableUpdater<ComposeUiNode>(composer), composer, 0)
                    composer.startReplaceableGroup(2058660585)
                    ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(
                        SizeKt.size_3ABfNKs(Modifier, 20.0f), 0L,
                        2.0f, 0L, 0, composer, 390, 26
                    )
                    TextKt.Text__4IGK_g(
                        "Chargement des chaînes…",
                        null, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 131066
                    )
                    // Closes the loading row's content group, its node (the end(true) call), its
                    // two enclosing groups and then the isLoading branch group.
                    composer.end(false)
                    composer.end(true)
                    composer.end(false)
                    composer.end(false)
                    composer.end(false)
                } else {
                    // Reached only when loading has finished and channels is empty.
                    composer.startReplaceableGroup(1066833095)
                    val onSurfaceVariant = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant
                    TextKt.Text__4IGK_g(
                        "Aucune chaîne disponible", OffsetKt.padding_3ABfNKs(Modifier, 12.0f),
                        onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        null, composer, 54, 0, 131064
                    )
                    composer.end(false)
                }
                composer.end(false)
            }
            // Unwinds in reverse order: the channel column's content group, node and two groups,
            // then the outer row's content group, node and two groups. The two end(true) calls
            // close the two nodes.
            composer.end(false)
            composer.end(true)
            composer.end(false)
            composer.end(false)
            composer.end(false)
            composer.end(true)
            composer.end(false)
            composer.end(false)
        } else {
            // Nothing relevant changed, so the composer moves past this group and the previously
            // emitted layout stays as it is.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
