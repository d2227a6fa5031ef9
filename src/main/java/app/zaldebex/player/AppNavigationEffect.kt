/*
 * Packs fourteen small coroutine and callback bodies into one two-argument suspend lambda, where
 * classId picks the body that invokeSuspend runs. The two captured values, viewModel and
 * activationManager, change type from one id to the next, and each branch casts them. The bodies
 * cover launching view-model work, comparing data-store state versions, running a block on a
 * scope's dispatcher and blocking for its result, and handing Room raw connections to functions.
 * They also cover recomputing parental category ids, storing EPG, movie and series data,
 * searching, focus, ExoPlayer subtitle settings and starting a local relay. invoke always calls
 * create first and then invokeSuspend on the new instance in the same call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.zaldebex.player

import androidx.activity.`ComponentDialog$$ExternalSyntheticLambda0`
import androidx.compose.foundation.`MagnifierNode$draw$1`
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.datastore.core.Data
import androidx.datastore.core.`DataStoreImpl$updateData$2`
import androidx.datastore.core.State
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import androidx.room.`RoomDatabase$$ExternalSyntheticLambda7`
import androidx.room.coroutines.RawConnectionAccessor
import androidx.room.util.requestFocusSafely
import androidx.sqlite.SQLiteConnection
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.MovieInfo
import app.zaldebex.player.data.model.SeriesInfo
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.`MainViewModel$3`
import app.zaldebex.player.ui.MainViewModel.SearchIndex
import app.zaldebex.player.ui.`PosterPreloader$$ExternalSyntheticLambda0`
import app.zaldebex.player.ui.player.SystemPlaybackRelay
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.SearchText
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.json.JSONObject

/**
 * viewModel is a var because create writes its first argument into it for ids 1, 2, 3, 4 and 10.
 */
class AppNavigationEffect(
    var viewModel: Any?,
    val activationManager: Any?,
    completion: Continuation<Any?>?,
    private val classId: Int
) : SuspendLambda(2, completion), (Any?, Any?) -> Any? {

    /**
     * Leaves viewModel null until create assigns the invocation value.
     */
    constructor(
        activationManager: Any?,
        completion: Continuation<Any?>?,
        classId: Int
    ) : this(null, activationManager, completion, classId)

    /**
     * The function lands in activationManager, where branches 3 and 4 read it.
     */
    constructor(
        completion: Continuation<Any?>?,
        function: Function1<*, *>,
        classId: Int
    ) : this(null, function, completion, classId)

    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    public override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failed result, so no branch runs on failure.
        result.getOrThrow()
        when (classId) {
            0 -> {
                val vm = viewModel as MainViewModel
                val manager = activationManager as ActivationManager
                // Starts the work and returns at once without waiting for it; the job runs in
                // viewModelScope, so it is cancelled when the view model is cleared.
                vm.viewModelScope.launch(
                    block = `MainViewModel$3`(vm, manager, null, 4) as suspend CoroutineScope.() -> Unit
                )
            }
            1 -> {
                val state = viewModel as State<*>
                // True only when the current state is Data and its version is not newer than the
                // other state's: versions 3 and 5 give true, 6 and 5 give false, and any non-Data
                // state gives false.
                return state is Data<*> && state.version <= (activationManager as State<*>).version
            }
            2 -> {
                // Runs the block on the caller's dispatcher and waits for it, retrying when interrupted.
                val dispatcher = (viewModel as CoroutineScope).coroutineContext[ContinuationInterceptor] as CoroutineDispatcher
                val deferred = CompletableDeferred<Any?>()
                // UNDISPATCHED runs the block on this thread up to its first suspension, so a
                // block that never suspends has already completed deferred before the loop starts.
                GlobalScope.launch(
                    dispatcher,
                    CoroutineStart.UNDISPATCHED,
                    `DataStoreImpl$updateData$2`(
                        deferred,
                        activationManager as suspend CoroutineScope.() -> Any?,
                        null,
                        24
                    ) as suspend CoroutineScope.() -> Unit
                )
                // An interrupt makes runBlocking throw; the loop swallows it and waits again until
                // deferred completes.
                while (!deferred.isCompleted) {
                    try {
                        return runBlocking(
                            dispatcher,
                            `MagnifierNode$draw$1`(deferred, null, 8) as suspend CoroutineScope.() -> Any?
                        )
                    } catch (e: InterruptedException) {
                    }
                }
                // Reached only when deferred completed while the wait was interrupted;
                // getCompleted returns the value or rethrows the block's exception.
                return deferred.getCompleted()
            }
            3 -> {
                val conn = (viewModel as RawConnectionAccessor).rawConnection
                // Returns whatever the function yields for the raw connection.
                return (activationManager as `RoomDatabase$$ExternalSyntheticLambda7`).invoke(conn)
            }
            4 -> {
                val conn = (viewModel as RawConnectionAccessor).rawConnection
                return (activationManager as (SQLiteConnection) -> Any?)(conn)
            }

            // Recomputes the parental category ids of every section
            5 -> {
                val vm = viewModel as MainViewModel
                val pin = activationManager as MutableState<Boolean>
                val newLive = computeParentalCategoryIds(pin, vm.categories)
                val newVod = computeParentalCategoryIds(pin, vm.vodCategories)
                val newSeries = computeParentalCategoryIds(pin, vm.seriesCategories)
                // Compared before the assignments below, so each flag checks the new set against
                // the previous one; set equality ignores order.
                val liveSame = newLive == vm.parentalLiveCategoryIds
                val vodSame = newVod == vm.parentalVodCategoryIds
                val seriesSame = newSeries == vm.parentalSeriesCategoryIds
                vm.parentalLiveCategoryIds = newLive
                vm.parentalVodCategoryIds = newVod
                vm.parentalSeriesCategoryIds = newSeries
                // Re-fetch the "All" category of a section whose blocked ids changed.
                if (!liveSame && vm.selectedLiveCategoryId == "-1") vm.fetchStreams("-1")
                if (!vodSame && vm.selectedVodCategoryId == "-1") vm.fetchVodStreams("-1")
                if (!seriesSame && vm.selectedSeriesCategoryId == "-1") vm.fetchSeries("-1")
            }

            6 -> {
                val vm = viewModel as MainViewModel
                val epg = activationManager as java.util.ArrayList<JSONObject>
                // Replaces the stored EPG programme list with the one passed in.
                vm.epgPrograms = epg
            }

            7 -> {
                val vm = viewModel as MainViewModel
                val info = activationManager as MovieInfo
                vm.movieInfo = info
            }
            8 -> {
                val vm = viewModel as MainViewModel
                val info = activationManager as SeriesInfo
                vm.seriesInfo = info
            }

            // Searches channels, movies and series, up to 50 hits each
            9 -> {
                val idx = viewModel as SearchIndex
                val q = activationManager as String
                // Each list is searched on its own with a limit of 50 and a different fourth
                // argument, so one query can return up to 150 hits in all.
                val ch = SearchText.search(
                    idx.channels, q, 50,
                    `PosterPreloader$$ExternalSyntheticLambda0`(2))
                val mv = SearchText.search(
                    idx.movies, q, 50,
                    `PosterPreloader$$ExternalSyntheticLambda0`(3))
                val sr = SearchText.search(
                    idx.series, q, 50,
                    `PosterPreloader$$ExternalSyntheticLambda0`(4))
                // Returned as the result of invoke, because id 9 is not in the Unit-returning
                // group.
                return Triple(ch, mv, sr)
            }

            // Focus request; failures are ignored
            10 -> {
                val fr = activationManager as FocusRequester
                // Any throwable is dropped, so this branch always ends with Unit.
                try { fr.requestFocusSafely() } catch (e: Throwable) {}
            }

            11 -> {
                // A null value leaves the state unchanged.
                val pos = viewModel as String?
                if (pos != null) {
                    (activationManager as MutableState<String>).value = pos
                }
            }

            // Does nothing; invoke returns Unit for this id.
            12 -> {
            }

            // ExoPlayer: apply subtitle lang
            13 -> {
                val lang = viewModel as String?
                val off = lang == "off"
                val params = (activationManager as ExoPlayer).trackSelectionParameters
                val next = params.buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, off)
                if (!off) next.setPreferredTextLanguage(lang)
                (activationManager as ExoPlayer).trackSelectionParameters =
                    next.build()
            }

            // Starts the local relay for the stream URL and returns its local address
            else -> {
                val relay = viewModel as SystemPlaybackRelay
                val position = activationManager as MutableState<String>
                // Throws IllegalArgumentException when the stored value is not a valid HTTP URL,
                // before any binding happens.
                val streamUrl = position.value.toHttpUrl()
                // Throws IllegalStateException if the relay is already closed.
                check(!relay.closed.get())
                // Binds to loopback only; port 0 lets the system pick a free port.
                relay.server.bind(InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 8)
                val localUrl = relay.localUrl(streamUrl)
                relay.startPath = localUrl.substringAfter(relay.server.localPort.toString(), localUrl)
                // Hands the serving work to the workers executor and returns the URL without
                // waiting for it.
                relay.workers.execute(`ComponentDialog$$ExternalSyntheticLambda0`(27, relay))
                return localUrl
            }
        }
        // Result for every branch without its own return.
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val cont = completion as Continuation<Any?>
        return when (classId) {
            // For these ids the invocation value becomes viewModel, and activationManager is
            // carried over.
            1, 2, 10 -> AppNavigationEffect(activationManager, cont, classId).also { it.viewModel = value }
            3, 4 -> AppNavigationEffect(cont, activationManager as Function1<*, *>, classId).also { it.viewModel = value }
            // These ids ignore the value and keep both captured fields; any id outside 0 to 13 is
            // rebuilt as 14, which runs the relay branch.
            0, 5, 6, 7, 8, 9, 11, 12, 13 -> AppNavigationEffect(viewModel, activationManager, cont, classId)
            else -> AppNavigationEffect(viewModel, activationManager, cont, 14)
        }
    }

    /**
     * Ids 0, 5 to 8 and 10 to 13 discard the body's result and return Unit; the others return what
     * invokeSuspend produced.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0, 5, 6, 7, 8, 10, 11, 12, 13 -> {
            (create(p1, p2 as Continuation<*>) as AppNavigationEffect).invokeSuspend(Result.success(Unit))
            Unit
        }
        else -> (create(p1, p2 as Continuation<*>) as AppNavigationEffect).invokeSuspend(Result.success(Unit))
    }

    companion object {
        // Ids of the parental categories in [cats]; empty when the toggle is off.
        @JvmStatic
        fun computeParentalCategoryIds(
            isPinState: MutableState<Boolean>,
            cats: List<Category>
        ): Set<String> {
            // With the toggle off nothing is blocked; otherwise the ids of the categories that
            // isParentalCategory accepts are collected in input order, and repeated ids are kept
            // once.
            if (!isPinState.value) return emptySet()
            return cats.filter { isParentalCategory(it.categoryName) }
                .mapTo(LinkedHashSet()) { it.categoryId }
        }
    }
}
