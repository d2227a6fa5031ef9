/*
 * Holds up to four captured values and a case number, and its one-argument invoke casts them back
 * by case to run one of nine callbacks. These cover route navigation, remote-key handling,
 * favourite stream caching, two lazy-list item registrations, EPG program selection, and three
 * seek or position updates for an ExoPlayer. Each secondary constructor stores its parameters in
 * its own field order, so a branch reads the field its constructor filled, not the one matching
 * the parameter position. Every case returns Unit except key handling, which returns whether the
 * key was consumed.
 */
package app.zaldebex.player

import android.util.Log

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.`GlobalSnapshot$1$1$1`
import androidx.compose.ui.focus.FocusRequester
import androidx.datastore.core.`SimpleActor$1`
import androidx.media3.exoplayer.ExoPlayer
import androidx.navigation.NavHostController
import androidx.room.`TransactorKt$$ExternalSyntheticLambda0`

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.QuickMenu
import app.zaldebex.player.ui.main.MainMenuScreenKtCategoryShelf
import app.zaldebex.player.ui.player.PlayerScreenKt
import app.zaldebex.player.ui.vod.VodScreenKtVodScreen

/**
 * Several one-argument callbacks sharing one class; [classId] selects which one runs.
 */
class MainActivityKtExternalSyntheticLambda14 private constructor(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val classId: Int
) : Function1<Any?, Any?> {

    /**
     * Always builds the fallback case, because classId 8 matches no numbered branch. The fields
     * become the callback, the duration state, the position state and then the flag state.
     */
    constructor(
        function: Function0<*>?,
        state: MutableState<*>?,
        durationState: ParcelableSnapshotMutableLongState?,
        positionState: MutableState<*>?
    ) : this(function, durationState, positionState, state, 8)

    /**
     * Puts the counter in the third field and the state in the fourth, swapping their parameter
     * order.
     */
    constructor(
        target: Any?,
        function: Function<*>?,
        state: MutableState<*>?,
        counter: MutableIntState?,
        classId: Int
    ) : this(target, function, counter, state, classId)

    /**
     * Builds case 2, storing the category ids second, the model third and the displayed ids
     * fourth.
     */
    constructor(
        visibleIds: HashSet<*>?,
        model: MainViewModel?,
        displayedIds: ArrayList<*>?,
        categoryIds: Set<*>?
    ) : this(visibleIds, categoryIds, model, displayedIds, 2)

    /**
     * Builds case 3 with the category id first and the items second, the reverse of the parameter
     * order.
     */
    constructor(
        items: List<*>?,
        categoryId: String?,
        requester: FocusRequester?,
        onClick: Function1<*, *>?
    ) : this(categoryId, items, requester, onClick, 3)

    /**
     * Keeps the four values in the order given, with the state in the fourth field.
     */
    constructor(
        target: Any?,
        second: Any?,
        third: Any?,
        state: MutableState<*>?,
        classId: Int
    ) : this(target, second, third, state as Any?, classId)

    /**
     * Builds case 1 with the route first, the callback second, the controller third and the model
     * fourth.
     */
    constructor(
        function: Function1<*, *>?,
        model: MainViewModel?,
        currentRoute: String?,
        controller: NavHostController?
    ) : this(currentRoute, function, controller, model, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        return when (classId) {
            0 -> {
                // Navigates to the chosen screen unless it is already shown.
                val currentRoute = first as String?
                val set = second as Set<Any?>
                val controller = third as NavHostController
                val state = fourth as MutableState<*>?
                val screen = arg as Screen
                val route = screen.route
                // Choosing the screen that is already current does nothing.
                if (currentRoute != route) {
                    // When the target route is in the captured set, MainActivityKt is called with
                    // the state and false before navigating.
                    if (set.contains(route)) {
                        MainActivityKt.`AppNavigation$lambda$33`(state, false)
                    }
                    controller.navigate(route, `TransactorKt$$ExternalSyntheticLambda0`(3))
                }
                Unit
            }
            1 -> {
                // Handles remote control keys; returns whether the key was consumed.
                val function = second as Function1<Screen, *>
                val model = fourth as MainViewModel
                val currentRoute = first as String?
                val controller = third as NavHostController
                // The argument must be an Int. Any key not listed returns false, so it stays
                // unconsumed here.
                when (arg as Int) {
                    // menu
                    82 -> {
                        val isOpen = QuickMenu.isOpen
                        // When the menu is closed and either no screens are counted or restarting
                        // is set, the key goes Home instead of opening the menu.
                        if (!(isOpen.value as Boolean)
                            && (QuickMenu.screens.intValue <= 0 || QuickMenu.restarting.value != null)
                        ) {
                            function.invoke(Screen.Home)
                        } else if (isOpen.value as Boolean) {
                            // An open menu is closed, and closedCount goes up by one.
                            if (isOpen.value as Boolean) {
                                Log.i("ZaldebexMenu", "close " + "menu_key")
                                isOpen.value = false
                                val closedCount = QuickMenu.closedCount
                                closedCount.intValue = closedCount.intValue + 1
                            }
                        } else if (QuickMenu.screens.intValue > 0 && QuickMenu.restarting.value == null
                            && !(isOpen.value as Boolean)
                        ) {
                            // Reached when the menu is closed, screens is above zero and
                            // restarting is null, which is exactly what the first test leaves
                            // over. Every menu press therefore takes one of the three paths.
                            // Example: closed, screens 2, restarting null opens the menu and
                            // raises openCount by one.
                            val openCount = QuickMenu.openCount
                            openCount.intValue = openCount.intValue + 1
                            isOpen.value = true
                        }
                        // The menu key is consumed in every case.
                        true
                    }
                    // search
                    84 -> {
                        if (currentRoute != "search") {
                            controller.navigate("search", `TransactorKt$$ExternalSyntheticLambda0`(12))
                        }
                        true
                    }
                    // TV
                    170 -> {
                        function.invoke(Screen.Live)
                        true
                    }
                    // guide
                    172 -> {
                        // The catch-up guide is opened in the model even when the guide route is
                        // already current; only the navigation is skipped then.
                        model.openCatchupGuide()
                        val screen: Screen = Screen.Guide
                        if (currentRoute != screen.route) {
                            controller.navigate(screen.route, `TransactorKt$$ExternalSyntheticLambda0`(11))
                        }
                        true
                    }
                    // settings
                    176 -> {
                        function.invoke(Screen.Settings)
                        true
                    }
                    // colour keys, only on the home screen
                    183 -> if (currentRoute == Screen.Home.route) {
                        // Colour keys act only on Home. Elsewhere they return false so the key
                        // stays unconsumed.
                        model.refreshContent()
                        true
                    } else {
                        false
                    }
                    184 -> if (currentRoute == Screen.Home.route) {
                        // Navigates to search without the route comparison used for the search
                        // key.
                        controller.navigate("search", `TransactorKt$$ExternalSyntheticLambda0`(13))
                        true
                    } else {
                        false
                    }
                    185 -> if (currentRoute == Screen.Home.route) {
                        function.invoke(Screen.Playlists)
                        true
                    } else {
                        false
                    }
                    186 -> if (currentRoute == Screen.Home.route) {
                        function.invoke(Screen.Settings)
                        true
                    } else {
                        false
                    }
                    else -> false
                }
            }
            2 -> {
                // Caches favourite streams, adding at most 12 iconed ones from the chosen categories.
                val visibleIds = first as HashSet<Any?>
                val favoriteLiveCache = (third as MainViewModel).favoriteLiveCache
                val displayedIds = fourth as ArrayList<Any?>
                val categoryIds = second as Set<Any?>
                val stream = arg as LiveStream
                // Streams already visible are always cached, even after the limit of 12 is
                // reached.
                if (visibleIds.contains(stream.streamId)) {
                    favoriteLiveCache.put(stream.streamId, stream)
                } else if (displayedIds.size < 12) {
                    // Other streams are cached and recorded in displayedIds only while fewer than
                    // 12 are recorded, and only with a non-blank icon and a category from
                    // categoryIds. Example: with 11 recorded, the next matching stream makes 12,
                    // and every later non-visible stream is skipped. visibleIds itself is never
                    // changed here.
                    val streamIcon = stream.streamIcon
                    if (streamIcon != null && !streamIcon.isBlank()
                        && categoryIds.contains(stream.categoryId)
                    ) {
                        favoriteLiveCache.put(stream.streamId, stream)
                        displayedIds.add(stream.streamId)
                    }
                }
                Unit
            }
            3 -> {
                val items = second as List<*>
                val categoryId = first as String?
                val requester = third as FocusRequester?
                val onClick = fourth as Function1<*, *>?
                val content = arg as LazyListIntervalContent
                // Registers one lazy-list entry per item with a null key, so entries are keyed by
                // their position.
                val size = items.size
                val contentType = `GlobalSnapshot$1$1$1`(3, items)
                val itemContent = VodScreenKtVodScreen(items, categoryId, requester, onClick, 2)
                content.items(size, null, contentType, ComposableLambdaImpl(-1091073711, itemContent, true))
                Unit
            }
            4 -> {
                val function = first as Function2<EpgProgram, Int, *>
                val function1 = second as Function1<EpgProgram, *>
                val state = fourth as MutableState<EpgProgram?>
                val token = third as MutableIntState
                val program = arg as EpgProgram
                // The chosen program is stored before either callback runs. The first callback
                // then gets it together with the counter's current value.
                state.value = program
                function.invoke(program, token.intValue)
                function1.invoke(program)
                Unit
            }
            5 -> {
                val items = first as List<*>
                val requester = second as FocusRequester?
                val function = third as Function1<*, *>?
                val state = fourth as MutableIntState?
                val content = arg as LazyListIntervalContent
                val keyLambda = MainActivityKtExternalSyntheticLambda28(11, 0.toByte())
                // Unlike case 3, a key built from the items is supplied along with the content
                // type.
                val size = items.size
                val key = `SimpleActor$1`(keyLambda, 7, items)
                val contentType = `GlobalSnapshot$1$1$1`(11, items)
                val itemContent = MainMenuScreenKtCategoryShelf(items, requester, function, state)
                content.items(size, key, contentType, ComposableLambdaImpl(-1091073711, itemContent, true))
                Unit
            }
            6 -> {
                // Delegates the seek to PlayerScreenKt with the captured player, callback and
                // states, passing true as the last flag.
                PlayerScreenKt.`PlayerScreen$seekTo`(
                    first as ExoPlayer,
                    second as Function0<*>,
                    third as ParcelableSnapshotMutableLongState,
                    fourth as MutableState<*>,
                    arg as Long,
                    true
                )
                Unit
            }
            7 -> {
                // Moves the pending seek target by the given offset, clamped to the known duration.
                val player = first as ExoPlayer
                val function = second as Function0<*>
                val state = fourth as MutableState<Long?>
                val seekTick = third as MutableIntState
                val offset = arg as Long
                val duration = player.duration
                // Only a positive duration bounds the target. Otherwise the target has no upper
                // limit.
                val knownDuration: Long? =
                    if (duration > 0L && duration != -9223372036854775807L) duration else null
                val current = state.value
                var target = 0L
                // A pending target held in the state takes precedence over the player's current
                // position.
                val sum = (current ?: player.currentPosition) + offset
                // A negative sum leaves the target at 0. Example: position 5000 with offset -10000
                // gives -5000, so the target is 0.
                if (sum >= 0L) {
                    target = sum
                }
                // Example: a pending 58000 with offset 10000 and duration 60000 gives 68000, which
                // is clamped to 60000.
                if (knownDuration != null) {
                    if (target > knownDuration) {
                        target = knownDuration
                    }
                }
                state.value = target
                function.invoke()
                // The counter changes on every call, even when the target stays the same, as with
                // repeated presses at the end.
                seekTick.intValue = seekTick.intValue + 1
                Unit
            }
            else -> {
                val function = first as Function0<*>
                val state = fourth as MutableState<Boolean>
                val durationState = second as ParcelableSnapshotMutableLongState
                val positionState = third as MutableState<Long>
                val position = arg as Long
                // The flag is set and the callback runs before the position is stored.
                state.value = true
                function.invoke()
                val duration = durationState.longValue
                // A negative duration makes the range 0..0, so the position becomes 0. Example:
                // position 70000 with duration 60000 gives 60000.
                positionState.value = position.coerceIn(0L, if (duration < 0L) 0L else duration)
                Unit
            }
        }
    }
}
