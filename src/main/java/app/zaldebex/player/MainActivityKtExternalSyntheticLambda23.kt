/*
 * Draws three Compose bodies from one Function2 over (composer, change flags), chosen by the kind
 * field set in the constructor. Kind 0 shows a button bound to a ZaldebexRelease and the view
 * model, but only while the state held in extra has a null value, and it launches an effect keyed
 * by that release. Kind 1 lays out a rounded, bordered panel whose content is a second instance of
 * this class, built with kind 2 from the same list, callbacks, focus requester and int state. Kind
 * 2 builds a padded column holding a title, then either an empty-list message or a lazy row of
 * items, then an end-aligned text button.
 */
package app.zaldebex.player

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`AnimationEndReason$EnumUnboxingLocalUtility`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$SpacedAligned`
import androidx.compose.foundation.layout.`Arrangement$spacedBy$1`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.SurfaceKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.text.font.FontWeight
import androidx.room.coroutines.FlowUtil
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.main.MainMenuScreenKt
import app.zaldebex.player.ui.theme.ColorKt
import app.zaldebex.player.utils.ZaldebexRelease

/**
 * Instances are handed to Compose as composable content. invoke expects p1 to be a ComposerImpl
 * and p2 an Int of change flags, and each branch casts the untyped fields back to the types its
 * constructor stored.
 */
class MainActivityKtExternalSyntheticLambda23 : Function2<Any?, Any?, Any?> {
    // Selects which composable body invoke runs.
    @JvmField val kind: Int
    /**
     * Holds a ZaldebexRelease for kind 0 and the item list for kinds 1 and 2. invoke casts it
     * according to kind.
     */
    @JvmField val payload: Any?
    @JvmField val owner: Any?
    @JvmField val focusRequester: FocusRequester
    /**
     * Kind 0 stores a MutableState here, whose value is tested for null to decide whether the
     * button appears. Kinds 1 and 2 store the Function0 that the text button runs.
     */
    @JvmField val extra: Any?
    @JvmField val state: State<*>

    /**
     * Builds a kind 0 instance. The state argument goes into extra and drives the null check,
     * while state1 goes into the state field and is passed to the button content.
     */
    constructor(release: ZaldebexRelease, model: MainViewModel, requester: FocusRequester,
                state: MutableState<*>, state1: MutableState<*>) {
        kind = 0
        payload = release
        owner = model
        focusRequester = requester
        extra = state
        this.state = state1
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val i = kind
        // Composer.Empty is the value a composer returns for a slot with nothing remembered yet.
        // Comparing against it decides when a new value is created and stored.
        val policy = `Composer$Companion`.Empty
        val companion = `Modifier$Companion`.`$$INSTANCE`
        val unit = Unit
        val state = this.state
        val o2 = extra
        val o3 = owner
        val o4 = payload
        when (i) {
            0 -> {
                val release = o4 as ZaldebexRelease
                val model = o3 as MainViewModel
                val state1 = o2 as State<*>
                val impl = p1 as ComposerImpl
                // The low two bits of p2 describe whether inputs changed. When they equal 2 and
                // the composer is skipping, the previous output is kept. For p2 = 6, 6 and 3 = 2,
                // so the body is skipped; for p2 = 1 it runs.
                if (((p2 as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // Only a null value shows the button. Any Int value, including 0, leaves just
                    // an empty replaceable group in place of the button.
                    if ((state1.value as Int?) == null) {
                        var o5 = `AnimationEndReason$EnumUnboxingLocalUtility`.m(impl, -2074126950, 5004770)
                        // The focus function is created once and then reused from the slot table,
                        // because nothing is compared that could invalidate it.
                        if (o5 === policy) {
                            o5 = MainActivityKtAppNavigation14211(focusRequester, null, 0)
                            impl.updateRememberedValue(o5)
                        }
                        val function = o5 as Function2<*, *, *>
                        impl.end(false)
                        // The effect is keyed on release, so it restarts whenever a different
                        // release object is supplied.
                        Updater.LaunchedEffect(impl, release, function)
                        impl.startReplaceableGroup(-1633490746)
                        // The non-short-circuit or makes both checks run on every pass, so each
                        // one records its current value even when the first already reports a
                        // change.
                        val z = impl.changedInstance(model) or impl.changed(release)
                        var o6 = impl.rememberedValue()
                        if (z || o6 === policy) {
                            // The click handler is rebuilt only when model or release changes.
                            // Otherwise the remembered one is reused, which keeps the Button's
                            // onClick stable.
                            o6 = ClickActions(model, 0, release)
                            impl.updateRememberedValue(o6)
                        }
                        val function1 = o6 as Function0<*>
                        impl.end(false)
                        impl.startReplaceableGroup(-2073510081)
                        // The remembered click handler is the Button's first argument, and its
                        // content is a lambda built around the state field.
                        CardKt.Button(function1, null, false, null, null, null, null, null, null,
                            ThreadMap_jvmKt.composableLambda(impl, 1981647343,
                                MainActivityKtExternalSyntheticLambda39(0, state)), impl, 805306368, 510)
                        impl.end(false)
                    } else {
                        impl.startReplaceableGroup(-2103483175)
                    }
                    impl.end(false)
                }
                return unit
            }
            1 -> {
                val list = o4 as List<*>
                val function = o3 as Function1<*, *>
                val function1 = o2 as Function0<*>
                val state1 = state as MutableIntState
                val impl = p1 as ComposerImpl
                // Same skip test as in kind 0.
                if (((p2 as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // Fills 92% of the available width (for example 460 of 500) before the widthIn
                    // constraint built with 1000 is applied.
                    val modifier = SizeKt.`widthIn_VpY3zN4$default`(SizeKt.fillMaxWidth(companion, 0.92f),
                        1000.0f, 1)
                    val l = ColorKt.SurfaceDark
                    // The panel content is not drawn here. It is a new instance of this class with
                    // kind 2 and the same list, callbacks, focus requester and int state, wrapped
                    // as a composable lambda.
                    SurfaceKt.Surface_T9BRK9s(modifier, RoundedCornerShapeKt.RoundedCornerShape_0680j_4(18.0f), l,
                        0L, 0.0f, 0.0f, ImageKt.BorderStroke_cXLIe8U(1.0f, ColorKt.PanelBorder),
                        ThreadMap_jvmKt.composableLambda(impl, 2000315972,
                            MainActivityKtExternalSyntheticLambda23(list, function, function1, focusRequester,
                                state1, 2)),
                        impl, 14156160, 56)
                }
                return unit
            }
            else -> {
                val list = o4 as List<*>
                val function = o3 as Function1<*, *>
                val function1 = o2 as Function0<*>
                val state1 = state as MutableIntState
                val impl = p1 as ComposerImpl
                // Same skip test as the other kinds.
                if (((p2 as Int) and 3) == 2 && impl.skipping) {
                    impl.skipToGroupEnd()
                } else {
                    // Applies 18 of padding on every side. Children stack from the top and align
                    // to the start edge.
                    val modifier = OffsetKt.padding_3ABfNKs(companion, 18.0f)
                    impl.startReplaceableGroup(-483455358)
                    val policy1 = ColumnKt.columnMeasurePolicy(OffsetKt.Top, `Alignment$Companion`.Start, impl)
                    impl.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = impl.compoundKeyHash
                    val map = impl.currentCompositionLocalScope()
                    val constructor = `ComposeUiNode$Companion`.Constructor
                    val materializer = LayoutKt.modifierMaterializerOf(modifier)
                    impl.startReusableNode()
                    // A layout node is created only on first insertion. On recomposition the
                    // existing node is reused and only its properties are updated below.
                    if (impl.inserting) {
                        impl.createNode(constructor)
                    } else {
                        impl.useNode()
                    }
                    Updater.set_impl(impl, policy1, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(impl, map, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    // The key hash is written only when the node is new or the remembered hash
                    // differs.
                    if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, impl, compoundKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(0, materializer, SkippableUpdater(impl), impl, 2058660585)
                    val titleLarge = (impl.consume(TypographyKt.LocalTypography) as Typography).titleLarge
                    val weight = FontWeight.Bold
                    val local = ColorSchemeKt.LocalColorScheme
                    // The title is bold, uses the theme's primary color, and takes the titleLarge
                    // style read from the current typography.
                    TextKt.Text__4IGK_g("Continuer \u00e0 regarder", null,
                        (impl.consume(local) as ColorScheme).primary, 0L, weight, null, 0L, null, 0L, 0, false,
                        0, 0, titleLarge, impl, 196614, 0, 65498)
                    OffsetKt.Spacer(impl, SizeKt.height_3ABfNKs(companion, 14.0f))
                    // An empty list replaces the row with a single message in onSurfaceVariant.
                    // Each branch uses its own group key, so switching between them is treated as
                    // a structural change.
                    if (list.isEmpty()) {
                        impl.startReplaceableGroup(1801865006)
                        TextKt.Text__4IGK_g("Aucun film ou \u00e9pisode \u00e0 reprendre.", null,
                            (impl.consume(local) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, null, 0L,
                            0, false, 0, 0, null, impl, 6, 0, 131066)
                        impl.end(false)
                    } else {
                        impl.startReplaceableGroup(1802027477)
                        // Items in the row are spaced 16 apart.
                        val aligned = `Arrangement$SpacedAligned`(16.0f, `Arrangement$spacedBy$1`.INSTANCE)
                        impl.startReplaceableGroup(-1224400529)
                        // The item-building function is recreated only when the list instance or
                        // the item callback changes. A new focus requester or int state alone does
                        // not rebuild it.
                        val z = impl.changedInstance(list) or impl.changed(function)
                        var o7 = impl.rememberedValue()
                        if (z || o7 === policy) {
                            val lambda = MainActivityKtExternalSyntheticLambda14(list, focusRequester, function,
                                state1, 5)
                            impl.updateRememberedValue(lambda)
                            o7 = lambda
                        }
                        val function2 = o7 as Function1<*, *>
                        impl.end(false)
                        // The remembered function defines the row's items, and the int state and
                        // focus requester travel inside it.
                        FlowUtil.LazyRow(null, null, null, aligned, null, null, false, function2, impl, 24576, 239)
                        impl.end(false)
                    }
                    // The text button is drawn in both branches, after either the list or the
                    // message.
                    impl.startReplaceableGroup(1802923780)
                    val horizontal = `Alignment$Companion`.End
                    // HorizontalAlignElement with End moves only this button to the column's right
                    // edge, overriding the column's Start alignment. function1 is its click
                    // handler.
                    CardKt.TextButton(function1, HorizontalAlignElement(horizontal), false, null, null, null,
                        null, MainMenuScreenKt.`_lambda$_638646305`, impl, 805306368, 508)
                    `Scale$$ExternalSyntheticOutline0`.m(impl, false, false, true, false)
                    impl.end(false)
                }
                return unit
            }
        }
    }

    /**
     * For these arguments, kind must be 1 or 2. Kind 0 would cast the list to ZaldebexRelease
     * and fail, and any value other than 0 or 1 runs the column body.
     */
    constructor(list: List<*>, function: Function1<*, *>, function1: Function0<*>,
                requester: FocusRequester, state: MutableIntState, i: Int) {
        kind = i
        payload = list
        owner = function
        // Kind 1 does not call function1 itself. It forwards it to the kind 2 instance, which
        // binds it to the text button.
        extra = function1
        focusRequester = requester
        this.state = state
    }
}
