/*
 * Holds up to four captured values and a branch number, and runs one of eight bodies when called
 * with two arguments. Branches 0, 2, 3 and 6 pass the captured values to screen composables.
 * Branch 1 treats the two arguments as a playback position and duration and saves watch progress.
 * Branch 4 builds a recent-channels panel, branch 5 builds four text fields, and any other id
 * builds a confirm button. The secondary constructors reorder their parameters into arg0..arg3,
 * and invoke casts them back per branch, so each constructor's order must match the casts of the
 * branch it selects.
 */
package app.zaldebex.player

import android.view.View
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusTraversalKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key_androidKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavDestination
import androidx.room.`RoomDatabase$$ExternalSyntheticLambda4`
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.SaveWatchProgressJob
import app.zaldebex.player.ui.epg.EPGScreenLambda15
import app.zaldebex.player.ui.login.LoginScreenLambda6
import app.zaldebex.player.ui.main.MainMenuScreenKt
import app.zaldebex.player.ui.player.PlayerScreenKeyEventFilter
import app.zaldebex.player.ui.player.RemoteSeekKt
import app.zaldebex.player.ui.player.SystemTrackDialogFocusRequest
import app.zaldebex.player.ui.player.SystemTrackDialogLambda5
import app.zaldebex.player.ui.playlist.PlaylistScreenKt
import app.zaldebex.player.ui.settings.SettingsScreenKt
import kotlinx.coroutines.launch

/**
 * Shared two-argument callback whose body is selected by [classId]: composable content
 * (composer, changed flags) for several screens, or a watch-progress callback (position, duration).
 */
@Suppress("UNCHECKED_CAST")
class MainActivityLambda34(
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val classId: Int,
) : (Any?, Any?) -> Unit {
    /**
     * Stores the list in arg0, the requester in arg1, function1 in arg2 and function in arg3, with
     * branch 4. Branch 4 reads these back as channels, requester, onSelect and the close action.
     */
    constructor(requester: FocusRequester, list: List<*>, function: Function0<*>, function1: Function1<*, *>) :
        this(list, requester, function1, function, 4)

    /**
     * The fifth Int is dropped, and the call behaves exactly like the primary constructor with the
     * same four values and classId.
     */
    constructor(arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, ignored: Int, classId: Int) :
        this(arg0, arg1, arg2, arg3, classId)

    /**
     * Stores s, state, function and state1 in arg0..arg3 with id 7. No case matches 7, so these
     * values reach the else branch, which reads them back in that order.
     */
    constructor(s: String, function: Function1<*, *>, state: MutableState<*>, state1: MutableState<*>) :
        this(s, state, function, state1, 7)

    /**
     * The trailing Int is ignored. The function is stored in arg2 and the string in arg3, which is
     * the slot order branch 3 casts from.
     */
    constructor(list: List<*>, map: Map<*, *>, s: String, function: Function1<*, *>, ignored: Int) :
        this(list, map, function, s, 3)

    /**
     * p1 is the Composer in every branch except 1, where p1 and p2 are Long position and duration.
     * p2 is the changed-flags Int only in branches 4, 5 and else; branches 0, 2, 3 and 6 never
     * read it.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        val companion = Modifier
        // This is the sentinel that rememberedValue returns when a slot has never been written.
        // Each remember block below compares against it to create its value only once.
        val empty = Composer.Empty
        // Branch 4 uses this as the LaunchedEffect key. Because the key never changes, the effect
        // starts once when the panel enters composition and is not restarted on recomposition.
        val unit = Unit
        // Every id other than 0..6 falls into the else branch, including the 7 set by the String
        // constructor.
        when (classId) {
            0 -> {
                val list = arg0 as List<Any?>
                val destination = arg1 as NavDestination?
                val function = arg2 as (Any?) -> Unit
                val modifier = arg3 as Modifier
                val composer = p1 as ComposerImpl
                // The incoming flags in p2 are not used. A fixed value built by updateChangedFlags
                // is passed instead, so MobileSideRail always receives the same flags whatever
                // changed.
                MainActivityKt.MobileSideRail(list, destination, function, modifier, composer,
                    Updater.updateChangedFlags(7))
            }
            1 -> {
                val model = arg0 as MainViewModel
                val contentId = arg1 as String?
                val title = arg2 as String
                val source = arg3 as String?
                val position = p1 as Long
                val duration = p2 as Long
                // Saving happens only when both values are strictly positive. For example,
                // position 0 at the very start, or duration 0 before the media length is known,
                // saves nothing.
                if (position > 0L && duration > 0L) {
                    // A title that is empty or only whitespace, such as "   ", is replaced by the
                    // fixed label "Contenu en cours" before saving.
                    val displayTitle = if (title.isBlank()) "Contenu en cours" else title
                    // The save runs as a coroutine in the view model's scope, so this call returns
                    // at once, and the job is cancelled if the view model is cleared before it
                    // finishes.
                    model.viewModelScope.launch(
                        block = SaveWatchProgressJob(position, duration, model, contentId, displayTitle, source, null),
                    )
                }
            }
            2 -> {
                val movie = arg0 as Movie?
                val function = arg1 as () -> Unit
                val requester = arg2 as FocusRequester
                val function1 = arg3 as () -> Unit
                val composer = p1 as ComposerImpl
                // As in branch 0, a fixed flags value is passed rather than p2.
                MainMenuScreenKt.HomeHero(movie, function, requester, function1, composer,
                    Updater.updateChangedFlags(1))
            }
            3 -> {
                val list = arg0 as List<Any?>
                val map = arg1 as Map<Any?, Any?>
                val s = arg3 as String
                val function = arg2 as (Any?) -> Unit
                val composer = p1 as ComposerImpl
                // The string comes from arg3 and the callback from arg2, matching the slot order
                // used by the five-argument constructor.
                MainMenuScreenKt.CategoryShelf(list, map, s, function, composer, Updater.updateChangedFlags(385))
            }
            4 -> {
                // Recall panel listing the most recent channels.
                val requester = arg1 as FocusRequester
                val function = arg3 as () -> Unit
                val channels = arg0 as List<String>
                val onSelect = arg2 as (Int) -> Unit
                val composer = p1 as ComposerImpl
                // The low two bits of these flags tell whether the caller's inputs changed.
                val changedFlags = p2 as Int
                val zero = 0
                // If the flags report no change and the composer allows skipping, the whole panel
                // is left as it was. Otherwise every node below is emitted again.
                if ((changedFlags and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // This reads the current Android View from the composition locals. The side
                    // effect below is rebuilt whenever this instance changes.
                    val view = composer.consume(AndroidCompositionLocals_androidKt.LocalView) as View
                    // This is the remember pattern used throughout: open a group, read the slot,
                    // create and store the value only when the slot holds the empty sentinel, then
                    // close the group with end(false).
                    composer.startReplaceableGroup(5004770)
                    var focusEffect = composer.rememberedValue()
                    if (focusEffect === empty) {
                        // The focus effect is created once and captures the requester from the
                        // first composition. Later compositions reuse that same object.
                        focusEffect = SystemTrackDialogFocusRequest(requester, null, 1)
                        composer.updateRememberedValue(focusEffect)
                    }
                    val launchBlock = focusEffect as Function2<Any?, Any?, Any?>
                    composer.end(false)
                    Updater.LaunchedEffect(composer, unit, launchBlock)
                    composer.startReplaceableGroup(5004770)
                    val viewChanged = composer.changedInstance(view)
                    var viewEffect = composer.rememberedValue()
                    // This value is recreated when the view instance changes or on first use. That
                    // keeps the side effect bound to the current view.
                    if (viewChanged || viewEffect === empty) {
                        viewEffect = `RoomDatabase$$ExternalSyntheticLambda4`(10, view)
                        composer.updateRememberedValue(viewEffect)
                    }
                    val sideEffect = viewEffect as () -> Unit
                    composer.end(false)
                    // The side effect runs after every composition of this branch that succeeds,
                    // not only the first one.
                    Updater.SideEffect(sideEffect, composer)
                    // The outer box fills the screen with 24 of padding and aligns its child to
                    // the center of the right edge, so the panel sits against the right side.
                    val boxModifier = OffsetKt.padding_3ABfNKs(SizeKt.FillWholeMaxSize, 24.0f)
                    val alignment = Alignment.CenterEnd
                    // From here to the matching ends, the code emits a layout node inline. It
                    // reuses the existing node when recomposing, or creates one when inserting,
                    // then sets the measure policy and composition locals. The key hash is
                    // rewritten only when inserting or when the stored hash differs.
                    composer.startReplaceableGroup(733328855)
                    val boxPolicy = BoxKt.rememberBoxMeasurePolicy(alignment, false, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalScope()
                    val constructor = ComposeUiNode.Constructor
                    val boxContent = LayoutKt.modifierMaterializerOf(boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, boxLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, boxKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, boxContent, composer, zero, 2058660585)
                    // The panel is 360 wide, with a background colour at 0.78 alpha, corners
                    // rounded at 18, and 18 of inner padding.
                    val panelModifier = OffsetKt.padding_3ABfNKs(
                        ImageKt.background_bw27NRU(
                            SizeKt.width_3ABfNKs(companion, 360.0f),
                            Color.`copy_wmQWz5c$default`(0.78f, ColorKt.Color(4278655529L)),
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(18.0f),
                        ),
                        18.0f,
                    )
                    composer.startReplaceableGroup(1849434622)
                    var keyFilter = composer.rememberedValue()
                    if (keyFilter === empty) {
                        keyFilter = PlayerScreenKeyEventFilter.INSTANCE
                        composer.updateRememberedValue(keyFilter)
                    }
                    val onKeyEvent = keyFilter as (Any?) -> Boolean
                    composer.end(false)
                    // A preview key handler sees key events before the panel's children do. The
                    // filter object is stored once and reused on later compositions.
                    val keyModifier = Key_androidKt.onPreviewKeyEvent(panelModifier, onKeyEvent)
                    composer.startReplaceableGroup(-483455358)
                    val horizontal = Alignment.Start
                    val top = OffsetKt.Top
                    // The panel column stacks its children from the top and aligns them to the
                    // start, without extra spacing.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(top, horizontal, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnContent = LayoutKt.modifierMaterializerOf(keyModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, columnContent, composer, zero, 2058660585)
                    TextKt.Text__4IGK_g("RECALL \u00b7 DERNI\u00c8RES CHA\u00ceNES", null, Color.Cyan, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066)
                    // A nested column holds the empty message and the channel buttons, so they
                    // stack together under the heading.
                    composer.startReplaceableGroup(-483455358)
                    val listPolicy = ColumnKt.columnMeasurePolicy(top, horizontal, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val listKeyHash = composer.compoundKeyHash
                    val listLocals = composer.currentCompositionLocalScope()
                    val listContent = LayoutKt.modifierMaterializerOf(companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, listPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, listLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != listKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(listKeyHash, composer, listKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, listContent, composer, zero, 2058660585)
                    // When the list is empty, only a fixed message is shown. The close button
                    // below then takes the focus requester instead.
                    if (channels.isEmpty()) {
                        composer.startReplaceableGroup(-1661530882)
                        TextKt.Text__4IGK_g("Aucune cha\u00eene r\u00e9cente.", null, Color.White, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 390, 0, 131066)
                    } else {
                        // The empty case opens a group with a different key even though it has no
                        // content. Switching between empty and non-empty therefore swaps groups
                        // rather than mismatching slots.
                        composer.startReplaceableGroup(28551639)
                    }
                    composer.end(false)
                    composer.startReplaceableGroup(-1661527495)
                    // At most six channels are shown. For example, with 10 recent channels, only
                    // the first 6 get buttons, at indexes 0 through 5.
                    val iterator = channels.take(6).iterator()
                    var index = 0
                    while (iterator.hasNext()) {
                        val channel = iterator.next()
                        val nextIndex = index + 1
                        composer.startReplaceableGroup(5004770)
                        // The focused flag is remembered per index and recreated when the index
                        // changes. NeverEqualPolicy makes every write trigger recomposition, even
                        // when the new value equals the old one.
                        val indexChanged = composer.changed(index)
                        var focusedValue = composer.rememberedValue()
                        if (indexChanged || focusedValue === empty) {
                            focusedValue = Updater.mutableStateOf(false, NeverEqualPolicy.`INSTANCE$2`)
                            composer.updateRememberedValue(focusedValue)
                        }
                        val focused = focusedValue as MutableState<Boolean>
                        composer.end(false)
                        composer.startReplaceableGroup(-1633490746)
                        // The click handler is rebuilt when either onSelect or the index changes.
                        // It captures both the callback and this button's position in the list.
                        val clickChanged = composer.changed(onSelect) or composer.changed(index)
                        var clickValue = composer.rememberedValue()
                        if (clickChanged || clickValue === empty) {
                            clickValue = EPGScreenLambda15(onSelect, index, 3)
                            composer.updateRememberedValue(clickValue)
                        }
                        val onClick = clickValue as () -> Unit
                        composer.end(false)
                        var borderWidth = 1.0f
                        // Only the button at index 0 carries the focus requester. Together with
                        // the empty-list case below, exactly one node holds the requester in every
                        // case.
                        val itemModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                            .then(if (index == 0) FocusTraversalKt.focusRequester(companion, requester) else companion)
                        composer.startReplaceableGroup(5004770)
                        // The focus-change handler is rebuilt only when the focused state object
                        // changes. It is attached after the requester modifier in the chain.
                        val stateChanged = composer.changed(focused)
                        var focusValue = composer.rememberedValue()
                        if (stateChanged || focusValue === empty) {
                            focusValue = StateSetters(focused, 14)
                            composer.updateRememberedValue(focusValue)
                        }
                        val onFocusChanged = focusValue as (Any?) -> Unit
                        composer.end(false)
                        val focusModifier = FocusTraversalKt.onFocusChanged(itemModifier, onFocusChanged)
                        // A focused button gets a 3-wide cyan border, and any other button gets a
                        // 1-wide gray one. Both are read from the same focused state.
                        if (focused.value) {
                            borderWidth = 3.0f
                        }
                        // The button's content is a composable lambda built from the index, the
                        // channel and a fixed key.
                        CardKt.OutlinedButton(onClick, focusModifier, false, null, null,
                            ImageKt.BorderStroke_cXLIe8U(borderWidth,
                                if (focused.value) Color.Cyan else Color.Gray), null, null,
                            ThreadMap_jvmKt.composableLambda(composer, 653457155,
                                SystemTrackDialogLambda5(index, 1, channel)), composer, 805306368, 444)
                        index = nextIndex
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, false, true, false)
                    composer.end(false)
                    // The last control runs the close action from arg3. It holds the focus
                    // requester only when no channel buttons exist.
                    CardKt.TextButton(function,
                        if (channels.isEmpty()) FocusTraversalKt.focusRequester(companion, requester) else companion,
                        false, null, null, null, null, RemoteSeekKt.recallPanelButtonContent, composer, 805306368, 508)
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                }
            }
            5 -> {
                val firstValue = arg0 as MutableState<String>
                val secondValue = arg1 as MutableState<String>
                val thirdValue = arg2 as MutableState<String>
                val fourthValue = arg3 as MutableState<String>
                val composer = p1 as ComposerImpl
                // Same skip check as branch 4. When the inputs are unchanged and skipping is
                // allowed, the four fields are left as they are.
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The fields are placed in a column with 12 of spacing between them.
                    val spacing = Arrangement.SpacedAligned(12.0f, `Arrangement$spacedBy$1`.INSTANCE)
                    composer.startReplaceableGroup(-483455358)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(spacing, Alignment.Start, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val constructor = ComposeUiNode.Constructor
                    val columnContent = LayoutKt.modifierMaterializerOf(companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, locals, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(keyHash, composer, keyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(0, columnContent, SkippableUpdater(composer), composer, 2058660585)
                    // Each field shows its state's current value. Its change handler is remembered
                    // with no key, so it keeps the state object from the first composition.
                    val value = firstValue.value
                    composer.startReplaceableGroup(5004770)
                    var firstChange = composer.rememberedValue()
                    if (firstChange === empty) {
                        firstChange = StateSetters(firstValue, 16)
                        composer.updateRememberedValue(firstChange)
                    }
                    val onFirstChange = firstChange as (String) -> Unit
                    composer.end(false)
                    val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
                    CardKt.OutlinedTextField(value, onFirstChange, null, false, null,
                        PlaylistScreenKt.firstFieldLabel, null, null, false, null, null, null, false, 0, 0,
                        null, shape, null, composer, 1572912, 0, 6291388)
                    val value1 = secondValue.value
                    composer.startReplaceableGroup(-1746271574)
                    var secondChange = composer.rememberedValue()
                    if (secondChange === empty) {
                        // Unlike the other three handlers, this one is built from the third,
                        // fourth and second states together, rather than only its own field's
                        // state.
                        secondChange = LoginScreenLambda6(thirdValue, fourthValue, secondValue, 1)
                        composer.updateRememberedValue(secondChange)
                    }
                    val onSecondChange = secondChange as (String) -> Unit
                    composer.end(false)
                    val shape1 = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
                    CardKt.OutlinedTextField(value1, onSecondChange, null, false, null,
                        PlaylistScreenKt.secondFieldLabel, null, null, false, null, null, null, false, 0, 0,
                        null, shape1, null, composer, 1572912, 0, 6291388)
                    val value2 = thirdValue.value
                    composer.startReplaceableGroup(5004770)
                    var thirdChange = composer.rememberedValue()
                    if (thirdChange === empty) {
                        thirdChange = StateSetters(thirdValue, 17)
                        composer.updateRememberedValue(thirdChange)
                    }
                    val onThirdChange = thirdChange as (String) -> Unit
                    composer.end(false)
                    val shape2 = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
                    CardKt.OutlinedTextField(value2, onThirdChange, null, false, null,
                        PlaylistScreenKt.thirdFieldLabel, null, null, false, null, null, null, false, 0, 0,
                        null, shape2, null, composer, 1572912, 0, 6291388)
                    val value3 = fourthValue.value
                    composer.startReplaceableGroup(5004770)
                    var fourthChange = composer.rememberedValue()
                    if (fourthChange === empty) {
                        fourthChange = StateSetters(fourthValue, 18)
                        composer.updateRememberedValue(fourthChange)
                    }
                    val onFourthChange = fourthChange as (String) -> Unit
                    composer.end(false)
                    val shape3 = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0f)
                    CardKt.OutlinedTextField(value3, onFourthChange, null, false, null,
                        PlaylistScreenKt.fourthFieldLabel, null, null, false, null, null, null, false, 0, 0,
                        null, shape3, null, composer, 1572912, 0, 6291388)
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                }
            }
            6 -> {
                val vector = arg0 as ImageVector
                val s = arg1 as String
                val function = arg2 as () -> Unit
                val b = arg3 as Boolean
                val composer = p1 as ComposerImpl
                // As in branches 0 and 2, p2 is ignored and a fixed flags value is passed.
                SettingsScreenKt.ActionButton(vector, s, function, b, composer, Updater.updateChangedFlags(49))
            }
            else -> {
                val s = arg0 as String
                val function = arg2 as (Any?) -> Unit
                // The two state objects come from arg1 and arg3. This matches the String
                // constructor, which stores state and state1 in those slots.
                val state = arg1 as MutableState<Any?>
                val state1 = arg3 as MutableState<Any?>
                val composer = p1 as ComposerImpl
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceableGroup(-1224400529)
                    // The click handler is rebuilt only when the string or the function changes. A
                    // new state or state1 alone keeps the earlier handler and the states it
                    // captured.
                    val changed = composer.changed(s) or composer.changed(function)
                    var clickValue = composer.rememberedValue()
                    if (changed || clickValue === empty) {
                        clickValue = MainActivityLambda9(s, function, state, state1, 2)
                        composer.updateRememberedValue(clickValue)
                    }
                    val onClick = clickValue as () -> Unit
                    composer.end(false)
                    // The button has no modifier and uses shared confirm content. Pressing it runs
                    // the remembered handler built from all four captured values.
                    CardKt.TextButton(onClick, null, false, null, null, null, null,
                        SettingsScreenKt.confirmButtonContent, composer, 805306368, 510)
                }
            }
        }
    }
}
