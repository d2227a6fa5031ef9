/*
 * Builds suspend lambdas that callers run in their own coroutine or pointer-input scopes, so each
 * method only captures its arguments and does nothing until the returned block runs. The update,
 * logout and activation blocks read from and write to MainViewModel, including its updateManager
 * and updateAvailable. The remaining blocks drive navigation, list scrolling, focus and tap
 * handling.
 */
package app.zaldebex.player.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import app.zaldebex.player.data.model.MovieInfo
import app.zaldebex.player.data.model.SeriesInfo
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.ZaldebexRelease
import app.zaldebex.player.utils.VpnCurfew
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class LaunchBlocks {

    fun checkForUpdate(model: MainViewModel): suspend CoroutineScope.() -> Unit {
        return {
            // Any exception from the settings read or the update check is swallowed, so
            // updateAvailable keeps its previous value.
            try {
                val settings = model.appSettings
                val checkUpdates = settings?.checkUpdates
                // Update checks stay on when the setting is missing or unset
                if (checkUpdates?.firstOrNull() ?: true) {
                    val updateManager = model.updateManager
                    // With no updateManager the release is null, which clears any previously
                    // published updateAvailable.
                    val release = if (updateManager != null) {
                        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { updateManager.checkForUpdates() }
                    } else {
                        null
                    }
                    model.updateAvailable = release
                }
            } catch (_: Exception) { }
        }
    }

    fun closeOnVpnCurfew(navController: NavHostController, context: Context): suspend CoroutineScope.() -> Unit {
        return {
            // collect suspends for as long as the block's scope lives, and each emission pops back
            // to the start destination and then finishes the activity's task affinity.
            VpnCurfew.closing.collect {
                navController.popBackStack(navController.graph.startDestinationId, false)
                (context as? Activity)?.finishAffinity()
            }
        }
    }

    fun logout(model: MainViewModel, onResult: () -> Unit): suspend CoroutineScope.() -> Unit {
        return {
            // The stored playlist id and the active session are both cleared before onResult runs,
            // so the callback sees the logged-out state.
            model.appSettings?.clearLastPlaylistId()
            model.clearActiveSession()
            onResult()
        }
    }

    fun installUpdate(model: MainViewModel, release: ZaldebexRelease): suspend CoroutineScope.() -> Unit {
        return {
            val manager = model.updateManager
            // A missing updateManager makes this a silent no-op.
            if (manager != null) {
                kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { manager.downloadAndInstall(release) }
            }
        }
    }

    fun runCase4(model: MainViewModel, manager: ActivationManager): suspend CoroutineScope.() -> Unit {
        return {
            val activated = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
                model.checkActivation()
            }
            if (activated) {
                // showActivation runs in viewModelScope rather than the caller's scope, so it is
                // not cancelled when the caller's scope is.
                model.viewModelScope.launch {
                    manager.showActivation()
                }
            }
        }
    }

    fun scrollToStoredIndex(storedIndex: MutableIntState, rowState: LazyListState): suspend CoroutineScope.() -> Unit {
        return {
            // A negative index means no stored position, so a value of -1 skips scrolling
            // entirely.
            if(storedIndex.value >= 0){
                rowState.animateScrollToItem(storedIndex.value)
            }
        }
    }

    fun focusSeriesDetail(initialSeries: SeriesInfo?, focusRequester: FocusRequester): suspend CoroutineScope.() -> Unit {
        return {
            if (initialSeries != null) {
                // If the scope is cancelled during the 500 ms wait, no focus request is made.
                kotlinx.coroutines.delay(500)
                try {
                    focusRequester.requestFocusSafely()
                } catch (_: Exception) {
                }
            }
        }
    }

    fun detectTaps(onTapState: State<() -> Unit>): suspend PointerInputScope.() -> Unit {
        return {
            // onTapState.value is read at tap time, so a replaced lambda takes effect without
            // restarting gesture detection.
            detectTapGestures(onTap = { onTapState.value() })
        }
    }

    fun focusMovieDetail(initialMovie: MovieInfo?, focusRequester: FocusRequester): suspend CoroutineScope.() -> Unit {
        return {
            if (initialMovie != null) {
                // Same timing as the series block: a 500 ms wait, then a focus request whose
                // failures are ignored.
                kotlinx.coroutines.delay(500)
                try {
                    focusRequester.requestFocusSafely()
                } catch (_: Exception) {
                }
            }
        }
    }
}
