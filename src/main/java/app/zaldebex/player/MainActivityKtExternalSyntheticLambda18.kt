/*
 * Packs seven Compose callbacks into one two-argument function object, chosen by classId, with up
 * to three captured values held in first, second and third. Each branch casts those values back to
 * the types its target expects and mostly treats p1 as the active composer; branches 2 and 3 also
 * read p2 as changed-flag bits. Ids 0, 4, 5 and the default hand off to a screen-level composable,
 * id 1 starts a view-model login, and ids 2 and 3 emit their own UI: an update prompt with
 * progress and error, and a remembered text button. The captured values are fixed at construction,
 * so every call reuses them.
 */
package app.zaldebex.player

import android.content.Context
import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.playlist.PlaylistScreenKt
import app.zaldebex.player.ui.search.SearchScreenKt
import app.zaldebex.player.ui.series.SeriesScreenKt
import app.zaldebex.player.ui.vod.VodScreenKt
import app.zaldebex.player.utils.ZaldebexRelease
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Any classId outside 0 to 5 falls to the last branch, which renders a movie item; captured values
 * of the wrong type surface only as a ClassCastException when invoke runs.
 */
class MainActivityKtExternalSyntheticLambda18 private constructor(
    val classId: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
) : Function2<Any?, Any?, Any?> {
    /**
     * Fixes classId at 3 and stores the callback last, so branch 3 finds the playlist in first,
     * the state in second and the callback in third.
     */
    constructor(function: Function1<Any?, Unit>, playlist: Playlist, state: MutableState<Int?>) : this(
        3,
        playlist,
        state,
        function,
    )

    /**
     * Orders the arguments so the function lands in third, the slot every callback-taking branch
     * reads.
     */
    constructor(first: Any?, second: Any?, function: Function<*>, flags: Int, classId: Int) : this(
        classId,
        first,
        second,
        function,
    )

    constructor(first: Any?, second: Any?, third: Any?, classId: Int) : this(
        classId,
        first,
        second,
        third,
    )

    /**
     * p1 is the composer for every branch except 1, where it is the playlist to log in with and p2
     * is the completion callback; every branch returns Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                // Renders the bottom navigation with the captured screens, current destination and
                // selection callback; the changed bits come from updateChangedFlags(7), not from
                // p2.
                MainActivityKt.MobileBottomNavigation(
                    first as List<Screen>,
                    second as NavDestination?,
                    third as Function1<Screen, Unit>,
                    p1 as ComposerImpl,
                    Updater.updateChangedFlags(7),
                )
                return Unit
            }

            // Forwards every connection field of the chosen playlist to login, and wraps p2, the
            // nav controller and the context in a handler with id 5, so the handler login receives
            // can reach the caller's callback, navigation and the context.
            1 -> {
                (first as MainViewModel).login(
                    (p1 as Playlist).name,
                    p1.host,
                    p1.user,
                    p1.pass,
                    p1.liveStreamProxyBaseUrl,
                    p1.managedPlaylistId,
                    MainActivityKtExternalSyntheticLambda21(
                        p2 as Function1<Boolean, Unit>,
                        second as NavHostController,
                        third as Context,
                        5,
                    ),
                )
                return Unit
            }

            2 -> {
                val release = first as ZaldebexRelease
                val progress = second as State<Int?>
                val error = third as State<String?>
                val composer = p1 as ComposerImpl
                // Low two bits of p2 equal to 2 mean the inputs are unchanged; if the composer is
                // also skipping, the whole body is skipped. For example p2 = 6 gives 6 and 3 = 2
                // and may skip, while p2 = 7 gives 3 and always recomposes.
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Column holding the update prompt, the download progress and any error
                    composer.startReplaceableGroup(-483455358)
                    // Top arrangement with Start alignment stacks the children downward from the
                    // top-left.
                    val policy: MeasurePolicy =
                        ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer)
                    composer.startReplaceableGroup(-1323940314)
                    val compoundKeyHash = composer.compoundKeyHash
                    val map: PersistentCompositionLocalHashMap = composer.currentCompositionLocalScope()
                    val constructor = ComposeUiNode.Constructor
                    val companion = Modifier
                    val materializer: ComposableLambdaImpl = LayoutKt.modifierMaterializerOf(companion)
                    composer.startReusableNode()
                    // A new node is created only while inserting; on recomposition the existing
                    // node is reused, and its measure policy and composition locals are refreshed
                    // below.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // Compares against the remembered key hash so the node's key hash is written
                    // on first insertion or when it changed, not on every recomposition.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    `Scale$$ExternalSyntheticOutline0`.m(0, materializer, SkippableUpdater(composer), composer, 2058660585)
                    // Shows the downloading message once a progress value exists; otherwise the
                    // prompt embeds release.versionName between the two fixed text pieces.
                    TextKt.Text__4IGK_g(
                        if (progress.value != null) "T\u00e9l\u00e9chargement en cours..."
                        else `Scale$$ExternalSyntheticOutline0`.m(
                            "Une nouvelle version UHD+ (",
                            release.versionName,
                            ") est disponible. Voulez-vous la t\u00e9l\u00e9charger ?",
                        ),
                        null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070,
                    )
                    // Each branch opens a replaceable group with its own key, and the single end
                    // call after the if closes whichever one ran, keeping groups balanced; the
                    // else group is empty.
                    if (progress.value != null) {
                        composer.startReplaceableGroup(-1583983941)
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 16.0f))
                        val value = progress.value!!
                        // Progress is read as a percentage: 45 fills 0.45 of the bar's width, and
                        // values outside 0 to 100 are passed on unchanged.
                        ProgressIndicatorKt.LinearProgressIndicator__5eSR_E_2(
                            value / 100.0f,
                            SizeKt.fillMaxWidth(companion, 1.0f),
                            0L,
                            0L,
                            composer,
                            48,
                            28,
                        )
                        // Text form of the same value, so 45 shows as 45%, aligned to the end of
                        // the column.
                        val percent = progress.value.toString() + "%"
                        val horizontal = Alignment.Companion.End
                        TextKt.Text__4IGK_g(
                            percent, HorizontalAlignElement(horizontal), 0L, 0L, null, null, 0L, null,
                            0L, 0, false, 0, 0, null, composer, 0, 0, 131068,
                        )
                    } else {
                        composer.startReplaceableGroup(-1612560578)
                    }
                    composer.end(false)
                    // The error line appears below the progress block only while error holds text,
                    // drawn in the error colour of the colour scheme read from the current
                    // composition local.
                    if (error.value != null) {
                        composer.startReplaceableGroup(-1583526257)
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12.0f))
                        val value = error.value!!
                        TextKt.Text__4IGK_g(
                            value, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null, null,
                            0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066,
                        )
                    } else {
                        composer.startReplaceableGroup(-1612560578)
                    }
                    composer.end(false)
                    `Scale$$ExternalSyntheticOutline0`.m(composer, false, true, false, false)
                }
                return Unit
            }

            3 -> {
                val function = third as Function1<Any?, Unit>
                val playlist = first as Playlist
                val state = second as MutableState<Int?>
                val composer = p1 as ComposerImpl
                // Same skip rule as the update prompt: unchanged flags plus a skipping composer
                // skip the button entirely.
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The click action is remembered and rebuilt only on first composition or when
                    // the callback or the playlist changes; a different state object alone keeps
                    // the old action, which still holds the earlier state.
                    composer.startReplaceableGroup(-1746271574)
                    val changed = composer.changed(function) or composer.changed(playlist)
                    var remembered = composer.rememberedValue()
                    if (changed || remembered === Composer.Companion.Empty) {
                        // Action id 6 carries the callback, the playlist and the state together,
                        // so a click acts on exactly this playlist.
                        remembered = PlaybackAndDialogActions(function, playlist, state, 6)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<Unit>
                    composer.end(false)
                    // Button content is the fixed label lambda from the playlist screen; only
                    // onClick varies between instances.
                    CardKt.TextButton(
                        onClick, null, false, null, null, null, null,
                        PlaylistScreenKt.lambda_217940456, composer, 805306368, 510,
                    )
                }
                return Unit
            }

            4 -> {
                // Ids 4, 5 and the default each draw one item from captured data plus a click
                // action, taking their changed bits from updateChangedFlags(1) rather than from
                // p2.
                SearchScreenKt.SearchItem(
                    first as String,
                    second as String,
                    third as Function0<Unit>,
                    p1 as ComposerImpl,
                    Updater.updateChangedFlags(1),
                )
                return Unit
            }

            5 -> {
                SeriesScreenKt.SeriesItem(
                    first as Series,
                    second as Modifier,
                    third as Function0<Unit>,
                    p1 as ComposerImpl,
                    Updater.updateChangedFlags(1),
                )
                return Unit
            }

            else -> {
                // Reached by id 6 and by any other id not listed above.
                VodScreenKt.VodItem(
                    first as Movie,
                    second as Modifier,
                    third as Function0<Unit>,
                    p1 as ComposerImpl,
                    Updater.updateChangedFlags(1),
                )
                return Unit
            }
        }
    }
}
