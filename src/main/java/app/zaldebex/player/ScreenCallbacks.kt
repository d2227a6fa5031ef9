/*
 * Bundles many screen callbacks into one Function1 whose behaviour is picked by classId, so each
 * instance carries up to three captured values and a branch of invoke casts them back to their
 * real types. The secondary constructors only reorder their arguments into arg0..arg2, so the
 * order a branch expects must match the constructor used to build it. invoke receives the event
 * value (a history item, index, program, flag, string, float or effect scope), acts on the view
 * model, navigation, Compose state or Android APIs, and returns Unit, a URL or null depending on
 * the branch.
 */
package app.zaldebex.player

import android.content.Context
import android.net.Uri
import android.net.VpnService
import android.widget.Toast
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.settings.TvSettingsRows
import kotlinx.coroutines.launch
import java.util.TimeZone

/**
 * Shared one-argument callback for several screens; [classId] selects the behaviour
 * and [arg0]..[arg2] hold the captured values.
 */
class ScreenCallbacks private constructor(
    val classId: Int,
    val arg0: Any?,
    val arg1: Any?,
    val arg2: Any?
) : Function1<Any?, Any?> {
    /**
     * Fixes classId to 2 and stores the view model first and the playing state last, matching the
     * casts in branch 2.
     */
    constructor(
        stream: LiveStream?,
        state: MutableState<Boolean>,
        vm: MainViewModel
    ) : this(2, vm, stream, state)

    /**
     * Moves the captured value to arg2, behind the view model and nav controller, which is the
     * layout branches 0, 3 and 6 read.
     */
    constructor(
        captured: Any?,
        vm: MainViewModel,
        navController: NavHostController,
        classId: Int
    ) : this(classId, vm, navController, captured)

    /**
     * Keeps the arguments in the order given.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        classId: Int
    ) : this(classId, first, second, third)

    /**
     * Swaps the two states, so otherState becomes arg1 and state becomes arg2; callers pass them
     * in reverse of how the branch reads them.
     */
    constructor(
        function: Function<*>,
        state: MutableState<*>,
        otherState: MutableState<*>,
        classId: Int
    ) : this(classId, function, otherState, state)

    /**
     * Each branch casts the captured args and item unchecked, so a mismatch between classId and
     * the constructor order throws ClassCastException when the callback is invoked, not when it is
     * built.
     */
    override fun invoke(item: Any?): Any? {
        return when (classId) {
            0 -> {
                val vm = arg0 as MainViewModel
                val navController = arg1 as NavHostController
                val showHistory = arg2 as MutableState<Boolean>
                item as WatchHistoryItem
                // Closes the history dialog and seeds the player with the saved position, title
                // and image before the player route opens.
                showHistory.value = false
                vm.preparePlayback(item.positionMs, item.title, item.imageUrl)
                navController.navigate("player?url=${Uri.encode(item.url)}")
            }

            1 -> {
                val vm = arg0 as MainViewModel
                val favoriteIds = arg1 as Set<Int>
                val context = arg2 as Context
                item as Int
                // item is an index into vm.streams; an out-of-range index falls back to the
                // currently playing stream instead.
                val stream = vm.streams.getOrNull(item)
                val adding = when {
                    stream != null -> {
                        // Records membership before toggling, so was is true when the stream is
                        // being removed.
                        val was = stream.streamId in favoriteIds
                        vm.toggleFavorite(stream)
                        was
                    }

                    else -> vm.playingLiveStreamId?.let { id ->
                        val was = vm.favorites.value.any { it.streamId == id }
                        // Looks for a full stream in the loaded list, then in the favorites cache,
                        // and otherwise builds a minimal LiveStream from the playback title and
                        // image so the current channel can still be toggled.
                        val known = vm.streams.find { it.streamId == id }
                            ?: vm.favoriteLiveCache[id]
                            ?: LiveStream(
                                0, vm.playbackTitle, "live", id, vm.playbackImageUrl,
                                null, null, null, null, 0, null, 0
                            )
                        vm.toggleFavorite(known)
                        was
                    }
                }
                // Null when no stream matched and nothing is playing, so no toast is shown.
                adding?.let { wasFavorite ->
                    val msg = if (wasFavorite) "Retirée des favoris" else "Ajoutée aux favoris"
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                }
                Unit
            }

            2 -> {
                val vm = arg0 as MainViewModel
                val streamToPlay = arg1 as LiveStream?
                val isPlaying = arg2 as State<Boolean>
                item as EpgProgram?
                if (!isPlaying.value || streamToPlay == null) {
                    null
                } else {
                    // Timestamps are parsed as epoch seconds; a missing or non-numeric value
                    // leaves them null and the live URL is used.
                    val startTs = item?.startTimestamp?.toLongOrNull()
                    val endTs = item?.stopTimestamp?.toLongOrNull()

                    // Example: a stop of 1000 with now at 2000 seconds counts as over and takes
                    // the catch-up path, while a program still running or in the future plays
                    // live.
                    if (startTs != null && endTs != null && endTs < System.currentTimeMillis() / 1000) {
                        // The program is OVER: play it again via the server's
                        // catch-up/replay support instead of tuning live.
                        val durationMin = item?.catchupDurationMinutes()
                        if (item == null || durationMin == null) {
                            null
                        } else {
                            // Falls back to UTC when the server time zone is unknown, since the
                            // catch-up start is computed in that zone.
                            val zone = vm.catchupServerTimeZone ?: TimeZone.getTimeZone("UTC")
                            val focusAt = item.catchupStartTimestamp(zone)
                            if (focusAt == null) {
                                null
                            } else {
                                // A null repository or a blank URL both yield null, meaning there
                                // is nothing to play.
                                vm.repository?.getCatchupUrl(
                                    vm.username,
                                    vm.password,
                                    streamToPlay.streamId,
                                    durationMin,
                                    focusAt
                                )?.takeIf { it.isNotBlank() }
                            }
                        }
                    } else {
                        vm.liveUrlFor(streamToPlay.streamId, streamToPlay.directSource)
                    }
                }
            }

            3 -> {
                val vm = arg0 as MainViewModel
                val navController = arg1 as NavHostController
                val streamToPlay = arg2 as LiveStream?
                item as EpgProgram
                // Nothing happens when no stream is selected or startCatchupPlayback returns null.
                streamToPlay?.let { stream ->
                    vm.startCatchupPlayback(stream, item)?.let { playback ->
                        navController.navigate("player?url=${Uri.encode(playback.url)}")
                    }
                }
                Unit
            }

            5 -> {
                val onActivated = arg0 as (Boolean) -> Unit
                val navController = arg1 as NavHostController
                val context = arg2 as Context
                item as Boolean
                // The activation callback runs in both outcomes; only success navigates.
                onActivated(item)
                // Popping the whole stack leaves Home alone on it, so back returns neither to
                // activation nor to the login or playlists screens.
                if (item) navController.navigate("main_menu") { popUpTo(0) { inclusive = true } }
                else
                    Toast.makeText(
                        context,
                        "Activation impossible : vérifiez les identifiants ou la connexion",
                        Toast.LENGTH_LONG
                    ).show()
            }

            6 -> {
                val vm = arg0 as MainViewModel
                val navController = arg1 as NavHostController
                val onNavigate = arg2 as (Screen) -> Unit
                item as String
                when (item) {
                    "live" -> onNavigate(Screen.Live)
                    "films" -> onNavigate(Screen.Films)
                    "series" -> onNavigate(Screen.Series)
                    "guide" -> onNavigate(Screen.Guide)
                    "favorites" -> {
                        // Load only the favorites, then show the Live screen.
                        vm.fetchStreams("-1")
                        // launchSingleTop avoids stacking a second Live entry when Live is already
                        // on top.
                        navController.navigate(Screen.Live.route) { launchSingleTop = true; }
                    }
                }
                Unit
            }

            9 -> {
                val onZap = arg0 as (EpgProgram, Int) -> Unit
                val epgIndex = arg1 as MutableIntState
                val selectedProgram = arg2 as MutableState<EpgProgram?>
                item as EpgProgram
                selectedProgram.value = item
                // Stores the program as selected before zapping, and passes the current EPG index
                // along with it.
                onZap(item, epgIndex.intValue)
            }

            11 -> {
                val activity = arg0 as android.app.Activity?
                val onBrightnessChanged = arg1 as () -> Unit
                val deviceBrightness = arg2 as MutableFloatState
                item as Float
                // Keeps brightness between 0.05 and 1, so 0.02 becomes 0.05 and 1.3 becomes 1, and
                // the screen never goes fully dark.
                val clamped = item.coerceIn(0.05f, 1f)
                deviceBrightness.floatValue = clamped
                // Reassigning the attributes object is what makes the window apply the new
                // brightness; without an activity only the stored value changes.
                activity?.window?.let { w ->
                    w.attributes = activity?.window?.attributes?.apply { screenBrightness = clamped }
                }
                onBrightnessChanged()
            }

            12 -> {
                val onZap = arg0 as (Any?) -> Unit
                val focusedProvider = arg1 as State<(Int) -> Any?>
                val visible = arg2 as MutableState<Boolean>
                item as Int
                // Hides the overlay, then resolves item through the latest provider held in state
                // and zaps to whatever it returns.
                visible.value = false
                onZap(focusedProvider.value.invoke(item))
            }

            13 -> {
                val provider = arg0 as TvSettingsRows
                val title = arg1 as String
                val onSelect = arg2 as State<() -> Unit>
                item as DisposableEffectScope
                // Registers under title a lambda that reads onSelect at call time, so a recomposed
                // handler is used without registering again; the removal on dispose keeps the map
                // free of stale entries.
                provider.actions[title] = { onSelect.value() }
                item.onDispose { provider.actions.remove(title) }
            }

            else -> {
                // Default branch for any classId not listed above: it watches the lifecycle and
                // checks VPN permission on every resume until permission is granted.
                val lifecycle = arg0 as Lifecycle
                val context = arg1 as Context
                val vpnLauncher = arg2 as MutableState<Boolean>
                item as DisposableEffectScope
                var granted = false
                val observer = LifecycleEventObserver { _, event ->
                    if (event == Lifecycle.Event.ON_RESUME && !granted) {
                        // VpnService.prepare returns null once the user has given VPN consent; the
                        // flag then stops further checks.
                        val intent = VpnService.prepare(context)
                        if (intent == null) {
                            granted = true
                            vpnLauncher.value = true
                        }
                    }
                }
                lifecycle.addObserver(observer)

                // Removing the observer on dispose stops lifecycle callbacks after the composable
                // leaves.
                item.onDispose {
                    lifecycle.removeObserver(
                        observer
                    )
                }
            }
        }
    }
}
