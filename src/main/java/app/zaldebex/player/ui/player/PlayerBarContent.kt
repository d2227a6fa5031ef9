/*
 * Builds the player's control bar as Compose content: one padded column holding a header row, then
 * a programme strip or placeholder, a seek row for non-live media, the action buttons, and
 * optional device sliders. PlayerBarContent gets every value and callback through its constructor
 * and is invoked with a composer and change flags, so all layout is emitted straight through
 * composer calls. isCompactLayout and isLive choose most branches. Compact mode changes padding,
 * spacing, seek bar type, the action container and the device controls, while live mode swaps the
 * seek row for the timeline and the channel line for a badge. Groups must be started and ended in
 * strict nesting order, and each branch opens its own keyed group so the composer can tell the
 * branches apart when a flag flips.
 */
package app.zaldebex.player.ui.player

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.FlowLayoutKt
import androidx.compose.foundation.layout.FlowMeasurePolicy
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.SliderKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.Key_androidKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.core.app.NavUtils
import app.zaldebex.player.MainActivityLambda38

/**
 * Holds the inputs for one render of the bar as immutable vals and implements Function2 over
 * (composer, change flags), the shape of a composable content lambda. Fields are read only inside
 * invoke, so showing new values needs a new instance.
 */
class PlayerBarContent(
    val isCompactLayout: Boolean,
    val isLive: Boolean,
    val timeline: List<*>,
    val liveInfo: LivePlayerInfo,
    val actionsScrollState: ScrollState,
    val showDeviceControls: Boolean,
    val brightness: Float,
    val volume: Float,
    val onBrightnessChange: (Float) -> Unit,
    val onVolumeChange: (Float) -> Unit,
    val displayTitle: String,
    val displayChannel: String,
    val displaySubtitle: String,
    val positionMs: Long,
    val seekProgress: Float,
    val durationMs: Long,
    val onSeek: (Float) -> Unit,
    val onSeekFinished: (Long) -> Unit,
    val onSeekKeyPreview: (Long) -> Unit,
    val onSeekCancel: () -> Unit,
    val pendingSeek: Long?,
    val restartFocus: FocusRequester,
    val onRestart: () -> Unit,
    val onGoLive: () -> Unit,
    val epgFocus: FocusRequester,
    val onShowEpg: () -> Unit,
    val statsFocus: FocusRequester,
    val onShowStats: () -> Unit,
    val hasSubtitles: Boolean,
    val subtitleFocus: FocusRequester,
    val onSubtitleClick: () -> Unit,
    val audioFocus: FocusRequester,
    val onAudioClick: () -> Unit,
    val hasQualities: Boolean,
    val qualityFocus: FocusRequester,
    val onQualityClick: () -> Unit,
    val aspectRatioFocus: FocusRequester,
    val onCycleAspectRatio: () -> Unit,
    val favoriteFocus: FocusRequester,
    val onToggleFavorite: () -> Unit,
    val hasExtraAction: Boolean,
    val extraActionFocus: FocusRequester,
    val onExtraAction: () -> Unit,
    val fullscreenFocus: FocusRequester,
    val onToggleFullscreen: () -> Unit,
    val rotateFocus: FocusRequester,
    val onRotate: () -> Unit
) : Function2<Any?, Any?, Any?> {

    // invoke expects p1 to be a ComposerImpl and p2 an Int; any other argument type throws
    // ClassCastException at the casts. It emits the whole bar into that composer, or skips it, and
    // returns Unit.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as ComposerImpl
        val changedFlags = p2 as Int
        val spacedBy = `Arrangement$spacedBy$1`.INSTANCE
        val contentFlags = 6
        val materializerFlags = 0
        // When the low two bits of the flags equal 2 and the composer is skipping, everything
        // emitted last time is kept untouched. For example, flags 2 skip, while flags 0 or 3 give
        // 0 or 3 after the mask and re-emit. When skipping, field values are not read at all.
        if ((changedFlags and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val compact = isCompactLayout
            // Compact mode tightens the outer padding to 12 horizontal and 10 vertical, against 18
            // and 14 otherwise.
            val horizontalPadding = if (compact) 12.0f else 18.0f
            val verticalPadding = if (compact) 10.0f else 14.0f
            val modifierNode = Modifier.Companion
            val paddingModifier = OffsetKt.padding_VpY3zN4(modifierNode, horizontalPadding, verticalPadding)
            // Gap between the column's children: 8 when compact, 11 otherwise.
            val columnSpacing = if (compact) 8.0f else 11.0f
            val columnArrangement = Arrangement.SpacedAligned(columnSpacing, spacedBy)
            // Column setup: the measure policy is computed inside its group, and the layout node
            // is created while inserting (first composition) or reused on recomposition. The
            // header, badge, seek row, box, flow and action row below repeat this same sequence.
            composer.startReplaceableGroup(-483455358)
            val columnPolicy = ColumnKt.columnMeasurePolicy(columnArrangement, Alignment.Companion.Start, composer)
            composer.startReplaceableGroup(-1323940314)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalScope()
            val create = ComposeUiNode.Companion.Constructor
            val columnMaterializer = LayoutKt.modifierMaterializerOf(paddingModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(create)
            } else {
                composer.useNode()
            }
            val set = ComposeUiNode.Companion.SetMeasurePolicy
            // Updater.set_impl applies the policy and the composition locals to the current node;
            // both are passed on every pass that is not skipped.
            Updater.set_impl(composer, columnPolicy, set)
            val set2 = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composer, columnLocals, set2)
            val set3 = ComposeUiNode.Companion.SetCompositeKeyHash
            // The compound key hash is written only for a new node or when the stored hash
            // differs, so an unchanged hash causes no node update.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, set3)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composer, columnMaterializer, composer, materializerFlags, 2058660585)

            // Header row: title, favourite star and live badge or channel line
            val vertical = Alignment.Companion.CenterVertically
            // Header row: start-arranged children, centred vertically.
            composer.startReplaceableGroup(693286680)
            val start = OffsetKt.Start_2
            val headerPolicy = RowKt.rowMeasurePolicy(start, vertical, composer)
            composer.startReplaceableGroup(-1323940314)
            val headerKeyHash = composer.compoundKeyHash
            val headerLocals = composer.currentCompositionLocalScope()
            val headerMaterializer = LayoutKt.modifierMaterializerOf(modifierNode)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(create)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, headerPolicy, set)
            Updater.set_impl(composer, headerLocals, set2)
            if (composer.inserting || composer.rememberedValue() != headerKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(headerKeyHash, composer, headerKeyHash, set3)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composer, headerMaterializer, composer, materializerFlags, 2058660585)
            composer.startReplaceableGroup(-226950698)
            composer.end(false)
            val rowScope = RowScopeInstance
            // weight(1f) gives the title all width left after the star, the gap and the badge or
            // channel text have been measured, so those trailing items keep their size.
            val modifier = with(rowScope) { modifierNode.weight(1.0f) }
            val textStyle = CardKt.getTypography(composer).titleMedium
            val bold = FontWeight.Bold
            // The title is bold, in the titleMedium style, with maxLines set to 1.
            TextKt.Text__4IGK_g(displayTitle, modifier, 0L, 0L, bold, null, 0L, null, 0L, 2, false, 1, 0, textStyle, composer, 196608, 3120, 55260)
            val live = isLive
            val info = liveInfo
            // The star needs both flags, so a favourite that is not live shows no star here.
            if (live && info.isFavorite) {
                // Each branch opens a group with its own key, and the shared end at 164 closes
                // whichever one was opened. This lets the composer replace the content when the
                // favourite state toggles instead of matching the wrong slots.
                composer.startReplaceableGroup(-226168722)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(modifierNode, 10.0f))
                TextKt.Text__4IGK_g("★", null, ColorKt.Color(4294951465L), NavUtils.getSp(17), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 3462, 0, 131058)
            } else {
                composer.startReplaceableGroup(-307444770)
            }
            composer.end(false)
            // The fixed 14 gap sits before the live badge or the channel line in both cases.
            OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(modifierNode, 14.0f))
            // Live content gets a nested row holding a 7-size circle and the "EN DIRECT" label,
            // both drawn in the same colour. Anything else gets a single text in the theme's
            // primary colour.
            if (live) {
                composer.startReplaceableGroup(-225934641)
                composer.startReplaceableGroup(693286680)
                val badgePolicy = RowKt.rowMeasurePolicy(start, vertical, composer)
                composer.startReplaceableGroup(-1323940314)
                val badgeKeyHash = composer.compoundKeyHash
                val badgeLocals = composer.currentCompositionLocalScope()
                val badgeMaterializer = LayoutKt.modifierMaterializerOf(modifierNode)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(create)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, badgePolicy, set)
                Updater.set_impl(composer, badgeLocals, set2)
                if (composer.inserting || composer.rememberedValue() != badgeKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(badgeKeyHash, composer, badgeKeyHash, set3)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, badgeMaterializer, composer, materializerFlags, 2058660585)
                BoxKt.Box(ImageKt.background_bw27NRU(SizeKt.size_3ABfNKs(modifierNode, 7.0f), ColorKt.Color(4294929246L), RoundedCornerShapeKt.CircleShape), composer, 0)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(modifierNode, 6.0f))
                // Label at 11 sp, bold, with 1.4 sp letter spacing.
                TextKt.Text__4IGK_g("EN DIRECT", null, ColorKt.Color(4294929246L), NavUtils.getSp(11), bold, null, NavUtils.getSp(1.4), null, 0L, 0, false, 0, 0, null, composer, 12782982, 0, 130898)
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                composer.end(false)
            } else {
                composer.startReplaceableGroup(-225259523)
                // Built by plain concatenation, so channel "A" with subtitle "" gives "A · ".
                TextKt.Text__4IGK_g(this.displayChannel + " · " + this.displaySubtitle, null, CardKt.getColorScheme(composer).primary, NavUtils.getSp(12), bold, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 199680, 0, 131026)
                composer.end(false)
            }
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)

            // Three cases: live with at least one timeline entry draws LiveTimelineStrip, live
            // with an empty list shows the one-line "Programme indisponible" text, and non-live
            // content emits only an empty group.
            if (live && timeline.isNotEmpty()) {
                composer.startReplaceableGroup(-71126913)
                LiveTimelineStrip(timeline, composer, 0)
                composer.end(false)
            } else if (live) {
                composer.startReplaceableGroup(-71032735)
                TextKt.Text__4IGK_g("Programme indisponible", null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, CardKt.getTypography(composer).bodyMedium, composer, 0, 3120, 55290)
                composer.end(false)
            } else {
                // An empty group still occupies a keyed slot, so the group sequence stays
                // consistent when switching from live to non-live.
                composer.startReplaceableGroup(-153809958)
                composer.end(false)
            }

            // rememberedValue returns this Empty marker when nothing has been stored yet. The
            // three remembered slider callbacks and the flow policy below test for it to build
            // their first instance.
            val empty = Composer.Companion.Empty
            // Live content has no seek row; the empty nested groups only keep the slot layout
            // aligned with the non-live branch.
            if (live) {
                composer.startReplaceableGroup(-70254821)
                composer.startReplaceableGroup(-153809958)
                composer.end(false)
                composer.end(false)
            } else {
                // Seek row: position, seek bar and duration / remaining time
                composer.startReplaceableGroup(-68262389)
                composer.startReplaceableGroup(693286680)
                val seekRowPolicy = RowKt.rowMeasurePolicy(start, vertical, composer)
                composer.startReplaceableGroup(-1323940314)
                val seekRowKeyHash = composer.compoundKeyHash
                val seekRowLocals = composer.currentCompositionLocalScope()
                val seekRowMaterializer = LayoutKt.modifierMaterializerOf(modifierNode)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(create)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, seekRowPolicy, set)
                Updater.set_impl(composer, seekRowLocals, set2)
                if (composer.inserting || composer.rememberedValue() != seekRowKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(seekRowKeyHash, composer, seekRowKeyHash, set3)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, seekRowMaterializer, composer, materializerFlags, 2058660585)
                // The position is read once and used both for the left label and for the
                // remaining-time calculation.
                val position = positionMs
                TextKt.Text__4IGK_g(formatTime(position), null, 0L, 0L, bold, null, 0L, null, 0L, 0, false, 0, 0, CardKt.getTypography(composer).labelMedium, composer, 196608, 0, 65502)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(modifierNode, 12.0f))
                // The box holding the seek bar takes the width left between the position label and
                // the duration label.
                val modifier2 = with(rowScope) { modifierNode.weight(1.0f) }
                composer.startReplaceableGroup(733328855)
                // Box policy with TopStart alignment and propagateMinConstraints set to false.
                val boxPolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.TopStart, false, composer)
                composer.startReplaceableGroup(-1323940314)
                val boxKeyHash = composer.compoundKeyHash
                val boxLocals = composer.currentCompositionLocalScope()
                val boxMaterializer = LayoutKt.modifierMaterializerOf(modifier2)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(create)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, boxPolicy, set)
                Updater.set_impl(composer, boxLocals, set2)
                if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, boxKeyHash, set3)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, boxMaterializer, composer, materializerFlags, 2058660585)
                val progress = seekProgress
                val duration = durationMs
                // The compact seek bar gets only progress, duration, onSeek and onSeekFinished.
                // pendingSeek and the key preview and cancel callbacks are used only by the Slider
                // branch.
                if (compact) {
                    composer.startReplaceableGroup(-616210931)
                    TouchSeekBar(progress, duration, onSeek, onSeekFinished, composer, 0)
                    composer.end(false)
                } else {
                    composer.startReplaceableGroup(-615813387)
                    // The slider value is seekProgress as a fraction in 0..1, not a time in
                    // milliseconds.
                    val range = 0.0f..1.0f
                    // A duration of 0 or less disables the slider, so unknown or empty media
                    // cannot be dragged.
                    val enabled = duration > 0L
                    // Full width with a minimum height of 34.
                    val sliderModifier = SizeKt.`heightIn_VpY3zN4$default`(SizeKt.fillMaxWidth(modifierNode, 1.0f), 34.0f, 2)
                    composer.startReplaceableGroup(-1746271574)
                    // `or` is used instead of `||` so all three changed calls always run. Each
                    // call reads and writes a composer slot, and skipping one would shift every
                    // later slot.
                    val keyChanged = composer.changed(duration) or composer.changed(onSeekKeyPreview) or composer.changed(onSeekCancel)
                    var keyHandler = composer.rememberedValue()
                    if (keyChanged || keyHandler === empty) {
                        // The handler captures duration and both callbacks, which is why a change
                        // to any of them must rebuild it instead of reusing the stored one.
                        keyHandler = `PlayerScreenKt$ModernPlayerBar$5$1$4$1$1$1`(duration, onSeekKeyPreview, onSeekCancel)
                        composer.updateRememberedValue(keyHandler)
                    }
                    composer.end(false)
                    // onPreviewKeyEvent runs the handler before the slider sees the key; when the
                    // handler returns true, the event is consumed and the slider never gets it.
                    val keyModifier = Key_androidKt.onPreviewKeyEvent(sliderModifier, keyHandler as Function1<KeyEvent, Boolean>)
                    composer.startReplaceableGroup(-1633490746)
                    // The value-change callback is rebuilt only when onSeek or duration changes,
                    // so the same instance is passed to Slider across recompositions.
                    val valueChangeChanged = composer.changed(onSeek) or composer.changed(duration)
                    var onValueChange = composer.rememberedValue()
                    if (valueChangeChanged || onValueChange === empty) {
                        onValueChange = PlayerScreenLambda0(onSeek, duration)
                        composer.updateRememberedValue(onValueChange)
                    }
                    composer.end(false)
                    composer.startReplaceableGroup(-1633490746)
                    // pendingSeek may be null; changed compares it like any other value, so a
                    // switch from null to a target, or between targets, rebuilds the finish
                    // callback with the current value.
                    val seekTarget = pendingSeek
                    val finishChanged = composer.changed(seekTarget) or composer.changed(onSeekFinished)
                    var onValueChangeFinished = composer.rememberedValue()
                    if (finishChanged || onValueChangeFinished === empty) {
                        onValueChangeFinished = MainActivityLambda38(seekTarget, 6, onSeekFinished)
                        composer.updateRememberedValue(onValueChangeFinished)
                    }
                    composer.end(false)
                    // The finished callback fires when a drag or key change ends and carries the
                    // captured pendingSeek together with onSeekFinished.
                    SliderKt.Slider(progress, onValueChange as Function1<Float, Unit>, keyModifier, enabled, range, onValueChangeFinished as Function0<Unit>, null, null, composer, 0, 416)
                    composer.end(false)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(modifierNode, 12.0f))
                // For example, duration 3_600_000 and position 600_000 give formatTime(3600000) +
                // " · reste " + formatTime(3000000). A duration of 0 gives formatTime(0) alone,
                // and a position past the end clamps the remainder to formatTime(0).
                val durationText = buildString {
                    append(formatTime(duration))
                    if (duration > 0L) {
                        append(" · reste ")
                        val remaining = duration - position
                        append(formatTime(if (remaining >= 0L) remaining else 0L))
                    }
                }
                val labelMedium = CardKt.getTypography(composer).labelMedium
                // The duration and remaining text uses the labelMedium style and the
                // onSurfaceVariant colour.
                TextKt.Text__4IGK_g(durationText, null, CardKt.getColorScheme(composer).onSurfaceVariant, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, labelMedium, composer, 0, 0, 65530)
                `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                composer.end(false)
            }

            // Action buttons, shared by the flow layout (compact) and the scrolling row
            val actionsContent = ThreadMap_jvmKt.composableLambda(
                composer, 524321763,
                PlayerScreenLambda2(
                    live, restartFocus, onRestart, onGoLive, epgFocus, onShowEpg, statsFocus, onShowStats,
                    hasSubtitles, subtitleFocus, onSubtitleClick, audioFocus, onAudioClick, hasQualities,
                    qualityFocus, onQualityClick, aspectRatioFocus, onCycleAspectRatio, info, favoriteFocus,
                    onToggleFavorite, hasExtraAction, displaySubtitle, extraActionFocus, onExtraAction,
                    fullscreenFocus, onToggleFullscreen, compact, rotateFocus, onRotate
                )
            )
            // actionsContent is invoked exactly once, with contentFlags 6, inside whichever
            // container applies. Compact mode uses a flow layout that wraps buttons onto new lines
            // with 6 spacing both ways; otherwise the buttons sit in one row spaced 8 that scrolls
            // sideways.
            if (compact) {
                composer.startReplaceableGroup(-62259735)
                val flowModifier = SizeKt.fillMaxWidth(modifierNode, 1.0f)
                val horizontalArrangement = Arrangement.SpacedAligned(6.0f, spacedBy)
                val verticalArrangement = Arrangement.SpacedAligned(6.0f, spacedBy)
                composer.startReplaceableGroup(1098475987)
                composer.startReplaceableGroup(1479255111)
                // Int.MAX_VALUE sets no limit on buttons per line, so a line breaks only when the
                // width runs out.
                val maxItemsInEachRow: Any = Int.MAX_VALUE
                composer.startReplaceableGroup(1618982084)
                // Non-short-circuit `or` again, so all three changed calls consume their slots on
                // every pass.
                val arrangementsChanged = composer.changed(horizontalArrangement) or composer.changed(verticalArrangement)
                val policyChanged = composer.changed(maxItemsInEachRow) or arrangementsChanged
                var rememberedPolicy = composer.rememberedValue()
                // The flow policy is rebuilt only when an arrangement or the item limit compares
                // unequal, or on the first pass; otherwise the stored one is reused.
                if (policyChanged || rememberedPolicy === empty) {
                    val newPolicy = FlowMeasurePolicy(horizontalArrangement, verticalArrangement, 6.0f, FlowLayoutKt.CROSS_AXIS_ALIGNMENT_TOP, 6.0f)
                    composer.updateRememberedValue(newPolicy)
                    rememberedPolicy = newPolicy
                }
                composer.end(false)
                // The cast relies on this slot holding only the FlowMeasurePolicy stored just
                // above.
                val flowMeasurePolicy = rememberedPolicy as FlowMeasurePolicy
                composer.end(false)
                composer.startReplaceableGroup(-1323940314)
                val flowKeyHash = composer.compoundKeyHash
                val flowLocals = composer.currentCompositionLocalScope()
                val flowMaterializer = LayoutKt.modifierMaterializerOf(flowModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(create)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, flowMeasurePolicy, set)
                Updater.set_impl(composer, flowLocals, set2)
                if (composer.inserting || composer.rememberedValue() != flowKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(flowKeyHash, composer, flowKeyHash, set3)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, flowMaterializer, composer, materializerFlags, 2058660585)
                actionsContent.invoke(composer, contentFlags)
                // Closing runs in reverse nesting order: end(true) closes the layout node, and the
                // end(false) calls around it close the groups opened before it, ending with the
                // branch group.
                composer.end(false)
                composer.end(true)
                composer.end(false)
                composer.end(false)
                composer.end(false)
            } else {
                composer.startReplaceableGroup(-61828556)
                // horizontalScroll uses the caller's actionsScrollState, so the scroll position is
                // owned outside this class and kept between recompositions.
                val scrollModifier = ImageKt.`horizontalScroll$default`(SizeKt.fillMaxWidth(modifierNode, 1.0f), actionsScrollState)
                val rowArrangement = Arrangement.SpacedAligned(8.0f, spacedBy)
                composer.startReplaceableGroup(693286680)
                val actionsRowPolicy = RowKt.rowMeasurePolicy(rowArrangement, vertical, composer)
                composer.startReplaceableGroup(-1323940314)
                val actionsKeyHash = composer.compoundKeyHash
                val actionsLocals = composer.currentCompositionLocalScope()
                val actionsMaterializer = LayoutKt.modifierMaterializerOf(scrollModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(create)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, actionsRowPolicy, set)
                Updater.set_impl(composer, actionsLocals, set2)
                if (composer.inserting || composer.rememberedValue() != actionsKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(actionsKeyHash, composer, actionsKeyHash, set3)
                }
                `Scale$$ExternalSyntheticOutline0`.m(composer, actionsMaterializer, composer, materializerFlags, 2058660585)
                actionsContent.invoke(composer, contentFlags)
                // Same closing order as the compact branch: the node first, then its enclosing
                // groups.
                composer.end(false)
                composer.end(true)
                composer.end(false)
                composer.end(false)
                composer.end(false)
            }
            // Brightness and volume sliders appear only in compact mode and only when
            // showDeviceControls is true; otherwise just an empty keyed group is emitted.
            if (compact && showDeviceControls) {
                composer.startReplaceableGroup(-61479558)
                // Current brightness and volume go in together with their change callbacks, so the
                // caller owns both values.
                MobileDeviceControls(brightness, volume, onBrightnessChange, onVolumeChange, composer, 0)
            } else {
                composer.startReplaceableGroup(-153809958)
            }
            // One shared end closes whichever group the device-controls branch opened.
            composer.end(false)
            `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
        }
        // Both the skipped and the emitted path return Unit.
        return Unit
    }
}
