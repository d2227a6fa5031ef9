// ChannelFlow.collectTo and ChannelFlowOperator.flowCollect are not public coroutines API
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zaldebex.player.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.internal.ChannelFlow
import kotlinx.coroutines.flow.internal.ChannelFlowOperator
import kotlinx.coroutines.flow.internal.SendingCollector
import kotlinx.coroutines.launch

/**
 * Each method only builds a suspend block; nothing runs until the caller launches it.
 */
class MainViewModel3 {

    fun runCase0(model: MainViewModel): suspend CoroutineScope.() -> Unit {
        return {
            try {
                val settings = model.appSettings
                val checkUpdates = settings?.checkUpdates
                // Update checks stay on when the setting is missing or unset
                if (checkUpdates?.firstOrNull() ?: true) {
                    val updateManager = model.updateManager
                    val release = if (updateManager != null) {
                        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { updateManager.checkForUpdates() }
                    } else {
                        null
                    }
                    // Set to null when there is no update manager.
                    model.updateAvailable = release
                }
            } catch (_: Exception) { }
        }
    }

    fun runCase1(navController: NavHostController, context: Context): suspend CoroutineScope.() -> Unit {
        return {
            // Runs until the flow completes; each emission pops back to the start destination, and
            // finishing is skipped when the context is not an Activity.
            VpnCurfew.closing.collect {
                navController.popBackStack(navController.graph.startDestinationId, false)
                (context as? Activity)?.finishAffinity()
            }
        }
    }

    fun runCase2(model: MainViewModel, onResult: () -> Unit): suspend CoroutineScope.() -> Unit {
        return {
            // The stored playlist id is cleared before the session, and the callback runs only
            // after both.
            model.appSettings?.clearLastPlaylistId()
            model.clearActiveSession()
            onResult()
        }
    }

    fun runCase3(model: MainViewModel, release: ZaldebexRelease): suspend CoroutineScope.() -> Unit {
        return {
            val manager = model.updateManager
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
                // Launched in viewModelScope so the dialog outlives the calling scope; shown only
                // when the check returns true.
                model.viewModelScope.launch {
                    manager.showActivation()
                }
            }
        }
    }

    fun runCase5(storedIndex: MutableIntState, rowState: LazyListState): suspend CoroutineScope.() -> Unit {
        return {
            // A negative index means nothing was stored, so no scroll happens.
            if(storedIndex.value >= 0){
                rowState.animateScrollToItem(storedIndex.value)
            }
        }
    }

    fun runCase6(initialSeries: SeriesInfo?, focusRequester: FocusRequester): suspend CoroutineScope.() -> Unit {
        return {
            if (initialSeries != null) {
                // Focus is requested only after 500 ms; any failure is ignored.
                kotlinx.coroutines.delay(500)
                try {
                    focusRequester.requestFocusSafely()
                } catch (_: Exception) {
                }
            }
        }
    }

    fun runCase7(onTapState: State<() -> Unit>): suspend PointerInputScope.() -> Unit {
        return {
            // Reading the State at tap time uses the newest callback without restarting gesture
            // detection.
            detectTapGestures(onTap = { onTapState.value() })
        }
    }

    fun runCase8(initialMovie: MovieInfo?, focusRequester: FocusRequester): suspend CoroutineScope.() -> Unit {
        return {
            if (initialMovie != null) {
                // Focus is requested only after 500 ms; any failure is ignored.
                kotlinx.coroutines.delay(500)
                try {
                    focusRequester.requestFocusSafely()
                } catch (_: Exception) {
                }
            }
        }
    }

    fun runCase9(executeRequest: suspend () -> Flow<Any?>, loadState: MutableState<Any?>): suspend CoroutineScope.() -> Unit {
        return {
            // Errors are swallowed, so loadState keeps its last value; repeated equal values are
            // not reassigned, and the request and upstream run on IO while the assignment runs in
            // the caller's context.
            flow(runCase10(executeRequest))
                .catch { }
                .distinctUntilChanged()
                .flowOn(Dispatchers.IO)
                .collect { loadState.value = it }
        }
    }

    fun runCase10(executeRequest: suspend () -> Flow<Any?>): suspend FlowCollector<Any?>.() -> Unit {
        return {
            val f = executeRequest()
            emitAll(f)
        }
    }

    /**
     * Passes on only the first value; later values are dropped, yet collection continues, so this
     * flow never completes on its own.
     */
    fun runCase11(source: StateFlow<Any?>): suspend FlowCollector<Any?>.() -> Unit {
        return {
            val collector = this
            var emitted = false
            source.collect {
                if (!emitted) {
                    emitted = true
                    collector.emit(it)
                }
            }
        }
    }

    fun runCase12(channelFlow: ChannelFlow<Any?>): suspend ProducerScope<Any?>.() -> Unit {
        return {
            // Sends every value of channelFlow into this producer's channel.
            channelFlow.collectTo(this)
        }
    }

    fun runCase13(operator: ChannelFlowOperator<Any?, Any?>): suspend FlowCollector<Any?>.() -> Unit {
        return {
            operator.flowCollect(this)
        }
    }

    fun runCase14(source: Flow<Any?>, collector: SendingCollector<Any?>): suspend CoroutineScope.() -> Unit {
        return {
            source.collect(collector)
        }
    }

    fun runCase15(collector: FlowCollector<Any?>): suspend (Any?) -> Unit {
        return { value ->
            collector.emit(value)
        }
    }

}
