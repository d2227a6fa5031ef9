/*
 * Lays out the channel panel as a full-size, padded Column containing a heading, a spacer, and
 * then either a centred progress indicator while the channel list is empty or a weighted
 * LazyColumn of channels. Every field is captured at construction and read on each invocation. The
 * row content for the list is a separate lambda built from the channels, the EPG map, the click
 * callbacks, the selected and playing ids, the initial focus index and both focus requesters. That
 * lambda is remembered in the composition and rebuilt only when one of those inputs differs, so
 * the LazyColumn gets the same content object across recompositions that change none of them.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.room.coroutines.FlowUtil

/**
 * listState goes straight to the LazyColumn and is not part of the remembered-input check, so the
 * caller owns the scroll position and changing it never rebuilds the row lambda.
 */
class ChannelsPanelBody(
    val channels: List<Any?>,
    val listState: LazyListState,
    val epgByChannel: Map<Any?, Any?>,
    val onChannelClick: Function1<Any?, Unit>,
    val selectedChannelId: Int?,
    val playingChannelId: Int?,
    val onChannelLongClick: Function1<Any?, Unit>,
    val onFavoriteToggle: Function1<Any?, Unit>,
    val onEpgClick: Function1<Any?, Unit>,
    val onPlayClick: Function1<Any?, Unit>,
    val onCatchUpClick: Function1<Any?, Unit>,
    val onGuideClick: Function1<Any?, Unit>,
    val listFocusRequester: FocusRequester,
    val initialFocusIndex: Int,
    val returnFocusRequester: FocusRequester
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as ComposerImpl
        val changedValue = changedArg as Int
        val zero = 0
        // The whole panel is skipped when the changed bits report no change and the composer
        // allows skipping.
        if ((changedValue and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val fillElement = SizeKt.FillWholeMaxSize
            // The panel fills the available size first, and the 12 units of padding are applied
            // inside that area.
            val modifier = OffsetKt.padding_3ABfNKs(fillElement, 12.0f)
            composer.startReplaceableGroup(-483455358)
            // Children stack from the top with no extra spacing and are aligned to the start.
            val measurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, `Alignment$Companion`.Start, composer)
            composer.startReplaceableGroup(-1323940314)
            val compoundKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalScope()
            val nodeConstructor = `ComposeUiNode$Companion`.Constructor
            val materializer = LayoutKt.modifierMaterializerOf(modifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
            Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
            val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
            Updater.set_impl(composer, localMap, setLocals)
            val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
            }
            // Finishes setting up the Column node. Everything emitted from here until the final
            // closing call becomes a child of it.
            `Scale$$ExternalSyntheticOutline0`.m(composer, materializer, composer, zero, 2058660585)
            val titleMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).titleMedium
            // The heading takes its colour from the theme's primary colour and its style from
            // titleMedium, both read through composition locals.
            TextKt.Text__4IGK_g("Cha\u00eenes", null,
                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).primary, 0L, null, null, 0L, null, 0L,
                0, false, 0, 0, titleMedium, composer, 6, 0, 65530)
            OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(`Modifier$Companion`.`$$INSTANCE`, 8.0f))
            val list = channels
            // An empty list shows the progress indicator rather than an empty-state message, so a
            // list that stays empty keeps showing it.
            if (list.isEmpty()) {
                composer.startReplaceableGroup(1642355486)
                val alignment = `Alignment$Companion`.Center
                composer.startReplaceableGroup(733328855)
                // The centring Box fills the remaining size and reuses the node constructor and
                // setters obtained for the Column.
                val boxPolicy = BoxKt.rememberBoxMeasurePolicy(alignment, false, composer)
                composer.startReplaceableGroup(-1323940314)
                val boxKeyHash = composer.compoundKeyHash
                val boxLocalMap = composer.currentCompositionLocalScope()
                val boxMaterializer = LayoutKt.modifierMaterializerOf(fillElement)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                Updater.set_impl(composer, boxLocalMap, setLocals)
                if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, boxKeyHash, setKeyHash)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, boxMaterializer, composer, zero, 2058660585)
                ProgressIndicatorKt.CircularProgressIndicator_LxG7B9w(null, 0L, 0.0f, 0L, 0, composer, 0, 31)
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                // Closes the empty-branch group. Each branch has its own keyed group, so switching
                // between the indicator and the list is tracked as a change of structure.
                composer.end(false)
            } else {
                composer.startReplaceableGroup(1642583987)
                // The list takes the height left in the Column after the heading and spacer.
                val listModifier = ColumnScopeInstance.`weight$default`()
                val contentPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(7, 8.0f)
                // Rows are spaced 7 units apart.
                val spacing = `Arrangement$SpacedAligned`(7.0f, `Arrangement$spacedBy$1`.INSTANCE)
                composer.startReplaceableGroup(-1224400529)
                // Every input to the row lambda is compared with the previous composition.
                // changedInstance compares the list and the map by reference, changed compares the
                // rest by equality, and the results are OR-ed, so any single difference forces a
                // rebuild.
                var invalid = composer.changedInstance(list)
                val epgMap = epgByChannel
                invalid = invalid or composer.changedInstance(epgMap)
                val channelClick = onChannelClick
                invalid = invalid or composer.changed(channelClick)
                val selectedId = selectedChannelId
                invalid = invalid or composer.changed(selectedId)
                val playingId = playingChannelId
                invalid = invalid or composer.changed(playingId)
                val channelLongClick = onChannelLongClick
                invalid = invalid or composer.changed(channelLongClick)
                val favoriteToggle = onFavoriteToggle
                invalid = invalid or composer.changed(favoriteToggle)
                val epgClick = onEpgClick
                invalid = invalid or composer.changed(epgClick)
                val playClick = onPlayClick
                invalid = invalid or composer.changed(playClick)
                val catchUpClick = onCatchUpClick
                invalid = invalid or composer.changed(catchUpClick)
                val guideClick = onGuideClick
                invalid = invalid or composer.changed(guideClick)
                val listRequester = listFocusRequester
                invalid = invalid or composer.changed(listRequester)
                val focusIndex = initialFocusIndex
                invalid = invalid or composer.changed(focusIndex)
                val returnRequester = returnFocusRequester
                invalid = invalid or composer.changed(returnRequester)
                // The slot holds the lambda built last time; Empty means nothing has been stored
                // yet, as on first composition.
                var itemsContent = composer.rememberedValue()
                if (invalid || itemsContent === `Composer$Companion`.Empty) {
                    // The rebuild captures the current values, so the rows never use stale
                    // callbacks, ids or requesters.
                    itemsContent = ChannelScreenExternalSyntheticLambda6(list, epgMap, channelClick, selectedId,
                        playingId, channelLongClick, favoriteToggle, epgClick, playClick, catchUpClick, guideClick,
                        listRequester, focusIndex, returnRequester)
                    composer.updateRememberedValue(itemsContent)
                }
                val content = itemsContent as Function1<*, *>
                composer.end(false)
                // listState drives scrolling, and content is the remembered row lambda.
                FlowUtil.LazyColumn(listModifier, listState, contentPadding, spacing, null, null, false, content,
                    composer, 24960, 232)
                composer.end(false)
            }
            // Closes the outer Column and its groups opened at the top.
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
        }
        return Unit
    }
}
