/*
 * Holds three composable lambdas in one class: the secondary constructor used decides the variant,
 * and invoke switches on it with the composer and changed flags it receives. The seven value slots
 * are loosely typed and each branch casts them back, so their names fit only variants 0 and 1,
 * while variant 2 stores series data in the same slots. Variant 0 emits a row layout node by hand
 * and fills it with labeled remote buttons. Variants 1 and 2 only call the full composables again
 * with the captured arguments.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import app.zaldebex.player.data.model.SeriesInfo
import app.zaldebex.player.ui.series.SeriesScreenKt
import app.zaldebex.player.ui.theme.ColorKt

/**
 * Three lambdas sharing one class, chosen by [variant]:
 * 0 draws the row of remote-color actions, 1 recomposes [ChannelScreenKt.LiveActionBar],
 * 2 recomposes [SeriesScreenKt.SeriesDetailScreen].
 */
class LiveActionBarBody private constructor(
    val variant: Int,
    val requester: Any?,
    val flag: Boolean,
    val onFilter: Function0<*>?,
    val onGuide: Any?,
    val onCatchUp: Any?,
    val onFavorite: Any?,
    val onSettings: Function<*>?,
) : Function2<Any?, Any?, Unit> {

    constructor(
        requester: FocusRequester?,
        flag: Boolean,
        onFilter: Function0<*>?,
        onGuide: Function0<*>?,
        onCatchUp: Function0<*>?,
        onFavorite: Function0<*>?,
        onSettings: Function0<*>?,
    ) : this(0, requester, flag, onFilter, onGuide, onCatchUp, onFavorite, onSettings)

    /**
     * Slot mapping for variant 2: requester holds the series info, onGuide and onCatchUp hold the
     * two indices, onFavorite holds the item list, onSettings holds the callback and onFilter
     * holds the action.
     */
    constructor(
        info: SeriesInfo?,
        firstIndex: Int?,
        secondIndex: Int?,
        items: List<*>?,
        flag: Boolean,
        action: Function0<*>?,
        callback: Function1<*, *>?,
        changed: Int,
    ) : this(2, info, flag, action, firstIndex, secondIndex, items, callback)

    constructor(
        onFilter: Function0<*>?,
        onGuide: Function0<*>?,
        onCatchUp: Function0<*>?,
        flag: Boolean,
        onFavorite: Function0<*>?,
        onSettings: Function0<*>?,
        requester: FocusRequester?,
        changed: Int,
    ) : this(1, requester, flag, onFilter, onGuide, onCatchUp, onFavorite, onSettings)

    override fun invoke(composer: Any?, flags: Any?) {
        when (variant) {
            0 -> {
                val focusRequester = requester as FocusRequester?
                val guide = onGuide as Function0<*>?
                val catchUp = onCatchUp as Function0<*>?
                val favorite = onFavorite as Function0<*>?
                val settings = onSettings as Function0<*>?
                val composerImpl = composer as ComposerImpl
                // Skips the body and keeps the previous output only when the low two flag bits
                // equal 2 and the composer allows skipping; for example flags 6 gives 6 and 3 = 2
                // and can skip, while flags 7 gives 3 and recomposes.
                if (((flags as Int) and 3) == 2 && composerImpl.skipping) {
                    composerImpl.skipToGroupEnd()
                } else {
                    composerImpl.startReplaceableGroup(-392997049)
                    composerImpl.end(false)
                    // The row spans the full width with 8 horizontal and 6 vertical padding, and
                    // the measure policy built next spaces its children evenly and centers them
                    // vertically.
                    val rowModifier = OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f),
                        8.0f, 6.0f)
                    val vertical = Alignment.Companion.CenterVertically
                    composerImpl.startReplaceableGroup(693286680)
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.SpaceEvenly, vertical, composerImpl)
                    composerImpl.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composerImpl.compoundKeyHash
                    val localMap = composerImpl.currentCompositionLocalScope()
                    val nodeConstructor = ComposeUiNode.Companion.Constructor
                    val rowMaterializer = LayoutKt.modifierMaterializerOf(rowModifier)
                    composerImpl.startReusableNode()
                    // On the first composition a new layout node is created; on later ones the
                    // existing node at this position is reused, so the policy and locals below are
                    // written onto it either way.
                    if (composerImpl.inserting) {
                        composerImpl.createNode(nodeConstructor)
                    } else {
                        composerImpl.useNode()
                    }
                    Updater.set_impl(composerImpl, rowPolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(composerImpl, localMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The composite key hash is written only when the node is new or the
                    // remembered hash differs, avoiding a redundant update on each recomposition.
                    if (composerImpl.inserting || composerImpl.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composerImpl, compoundKeyHash, setKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(0, rowMaterializer, SkippableUpdater(composerImpl),
                        composerImpl, 2058660585)
                    val fireRed = ColorKt.FireRed
                    // Each button receives all five callbacks plus its own label and color; only
                    // this first one, the filter button, gets the focus requester, while the
                    // others pass null.
                    ChannelScreenKt.`LiveActionBar$RemoteAction`(
                        onFilter, guide, catchUp, favorite, settings,
                        "●", fireRed,
                        "Filtrer", focusRequester, composerImpl, 0
                    )
                    ChannelScreenKt.`LiveActionBar$RemoteAction`(
                        onFilter, guide, catchUp, favorite, settings,
                        "●", androidx.compose.ui.graphics.ColorKt.Color(0xFF1AC763L),
                        "Guide", null, composerImpl, 8
                    )
                    // The catch-up button appears only when flag is true; both branches open a
                    // group under different keys so the composer can tell the two shapes apart,
                    // and the shared end below closes whichever one was opened.
                    if (flag) {
                        composerImpl.startReplaceableGroup(454981339)
                        ChannelScreenKt.`LiveActionBar$RemoteAction`(
                            onFilter, guide, catchUp, favorite, settings,
                            "●", androidx.compose.ui.graphics.ColorKt.Color(0xFFFFC229L),
                            "Rattrapage", null, composerImpl, 8
                        )
                    } else {
                        composerImpl.startReplaceableGroup(412884269)
                    }
                    composerImpl.end(false)
                    ChannelScreenKt.`LiveActionBar$RemoteAction`(
                        onFilter, guide, catchUp, favorite, settings,
                        "●", androidx.compose.ui.graphics.ColorKt.Color(0xFF1877F2L),
                        "Favoris", null, composerImpl, 8
                    )
                    composerImpl.startReplaceableGroup(412884269)
                    composerImpl.end(false)
                    // These calls unwind what was opened above in reverse order: the true call
                    // closes the node started by startReusableNode, and the last two close the
                    // groups opened with -1323940314 and 693286680. A missing or extra end would
                    // leave the composition unbalanced.
                    composerImpl.end(false)
                    composerImpl.end(true)
                    composerImpl.end(false)
                    composerImpl.end(false)
                }
            }
            1 -> {
                val guide = onGuide as Function0<*>?
                val catchUp = onCatchUp as Function0<*>?
                val favorite = onFavorite as Function0<*>?
                val settings = onSettings as Function0<*>?
                val focusRequester = requester as FocusRequester?
                val composerImpl = composer as ComposerImpl
                val updateChangedFlags = Updater.updateChangedFlags(1769473)
                ChannelScreenKt.LiveActionBar(onFilter, guide, catchUp, flag, favorite, settings, focusRequester,
                    composerImpl, updateChangedFlags)
            }
            else -> {
                val info = requester as SeriesInfo?
                val firstIndex = onGuide as Int?
                val secondIndex = onCatchUp as Int?
                val items = onFavorite as List<*>?
                val callback = onSettings as Function1<*, *>?
                val composerImpl = composer as ComposerImpl
                val updateChangedFlags = Updater.updateChangedFlags(1)
                SeriesScreenKt.SeriesDetailScreen(info, firstIndex, secondIndex, items, flag, onFilter, callback,
                    composerImpl, updateChangedFlags)
            }
        }
    }
}
