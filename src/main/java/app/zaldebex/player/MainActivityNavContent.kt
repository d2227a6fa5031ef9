package app.zaldebex.player

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.LIVE_PREVIEW_DEFAULT
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.activation.ActivationScreen
import app.zaldebex.player.ui.epg.EPGScreen
import app.zaldebex.player.ui.series.SeriesDetailScreen
import app.zaldebex.player.utils.ActivationManager
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function4
import kotlin.jvm.functions.Function5

/**
 * Navigation content shared by several destinations (activation, EPG, series details)
 * and the playlist edit callback; [opcode] selects which one runs.
 */
class MainActivityNavContent private constructor(
    private val opcode: Int,
    private val sourceObject: Any?,
    private val captureA: Any?,
    private val captureB: Any?,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Argument order differs from the fields: the controller is stored in captureA and the context
     * in captureB, the positions branch 1 reads them from.
     */
    constructor(model: MainViewModel, context: Context, controller: NavHostController) :
        this(1, model, controller, context)

    /**
     * Used for opcode 0, 2 and any other value. The state always lands in captureB, which each
     * branch casts to its own type.
     */
    constructor(first: Any?, second: Any?, state: State<*>, opcode: Int) :
        this(opcode, first, second, state)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?): Any? {
        // Composer.Empty in a remembered slot means nothing has been stored there yet, so every
        // remember block below creates its value on the first composition.
        val empty = Composer.Empty
        when (opcode) {
            0 -> {
                val activationManager = sourceObject as ActivationManager
                val controller = captureA as NavHostController
                val activatedState = captureB as MutableState<Boolean>
                val composer = arg3 as Composer
                composer.startReplaceableGroup(-1633490746)
                val controllerChanged = composer.changedInstance(controller)
                var onActivated = composer.rememberedValue()
                // The callback is rebuilt when a different controller instance arrives, so
                // popBackStack never runs against a stale back stack.
                if (controllerChanged || onActivated === empty) {
                    // The result is written to the shared state before popping, so the previous
                    // screen sees the updated flag when it shows again.
                    val created: (Boolean) -> Unit = { activated ->
                        activatedState.value = activated
                        controller.popBackStack()
                    }
                    onActivated = created
                    composer.updateRememberedValue(onActivated)
                }
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(5004770)
                val controllerChangedForBack = composer.changedInstance(controller)
                var onBack = composer.rememberedValue()
                if (controllerChangedForBack || onBack === empty) {
                    val created: () -> Unit = { controller.popBackStack() }
                    onBack = created
                    composer.updateRememberedValue(onBack)
                }
                composer.endReplaceableGroup()
                ActivationScreen(
                    activationManager,
                    onActivated as (Boolean) -> Unit,
                    onBack as () -> Unit,
                    null,
                    composer,
                    0,
                    8,
                )
                return Unit
            }
            1 -> {
                val model = sourceObject as MainViewModel
                val controller = captureA as NavHostController
                val context = captureB as Context
                val composer = arg3 as Composer
                composer.startReplaceableGroup(5004770)
                val modelChanged = composer.changedInstance(model)
                var loadEffect = composer.rememberedValue()
                if (modelChanged || loadEffect === empty) {
                    val created: suspend CoroutineScope.() -> Unit = { model.loadCatchupStreams() }
                    loadEffect = created
                    composer.updateRememberedValue(loadEffect)
                }
                composer.endReplaceableGroup()
                // Keyed on Unit, this effect runs once per entry into composition. A later model
                // instance changes the remembered lambda but does not restart the running effect.
                Updater.LaunchedEffect(composer, Unit, loadEffect as suspend CoroutineScope.() -> Unit)
                val selectedStream = model.selectedCatchupStream
                composer.startReplaceableGroup(5004770)
                val contextChanged = composer.changed(context)
                var rememberedSettings = composer.rememberedValue()
                // AppSettings is created once per context and is built on the application context,
                // so it does not keep the Activity alive.
                if (contextChanged || rememberedSettings === empty) {
                    rememberedSettings = AppSettings(context.applicationContext)
                    composer.updateRememberedValue(rememberedSettings)
                }
                val settings = rememberedSettings as AppSettings
                composer.endReplaceableGroup()
                val livePreviewState = Updater.collectAsState(
                    settings.livePreviewEnabled,
                    LIVE_PREVIEW_DEFAULT,
                    composer,
                    2,
                )
                // Fall back to streams with a valid id, then to the top channels
                val channels = (
                    model.catchupStreams
                        .takeUnless { it.isEmpty() }
                        ?: model.streams.filter { it.streamId > 0 }
                    )
                    .takeUnless { it.isEmpty() }
                    ?: model.topChannels
                // Only categories with at least one channel in the chosen list are offered. If
                // every fallback is empty, channels and categories are both empty. For example,
                // with no catchup streams and stream ids 0, 5 and 7, the list holds streams 5 and
                // 7.
                val categories = model.categories.filter { category ->
                    channels.any { it.categoryId == category.categoryId }
                }
                composer.startReplaceableGroup(-1633490746)
                val epgKeysChanged = composer.changedInstance(model) or composer.changedInstance(channels)
                var fetchEpgEffect = composer.rememberedValue()
                if (epgKeysChanged || fetchEpgEffect === empty) {
                    val created: suspend CoroutineScope.() -> Unit = { model.fetchEpg(channels) }
                    fetchEpgEffect = created
                    composer.updateRememberedValue(fetchEpgEffect)
                }
                composer.endReplaceableGroup()
                // Keyed on the channel list, so a different list cancels any running fetch and
                // starts a new one.
                Updater.LaunchedEffect(composer, channels, fetchEpgEffect as suspend CoroutineScope.() -> Unit)
                val channelName = selectedStream?.name ?: model.selectedChannelName
                val channelIcon = selectedStream?.streamIcon ?: model.selectedChannelIcon
                val programs = model.epgPrograms
                val hasCatchupAvailable = model.hasCatchupAvailable
                // A missing stream or a missing tvArchive counts as 0, which means no archive.
                val tvArchive = selectedStream?.tvArchive ?: 0
                val hasTvArchive = tvArchive > 0
                composer.startReplaceableGroup(5004770)
                val modelChangedForCategory = composer.changedInstance(model)
                var onCategorySelected = composer.rememberedValue()
                if (modelChangedForCategory || onCategorySelected === empty) {
                    val created: (String?) -> Unit = { categoryId -> model.onCategorySelected(categoryId) }
                    onCategorySelected = created
                    composer.updateRememberedValue(onCategorySelected)
                }
                composer.endReplaceableGroup()
                val selectedStreamId = selectedStream?.streamId
                composer.startReplaceableGroup(5004770)
                val modelChangedForChannel = composer.changedInstance(model)
                var onSelectChannel = composer.rememberedValue()
                if (modelChangedForChannel || onSelectChannel === empty) {
                    val created: (LiveStream) -> Unit = { stream -> model.selectCatchup(stream) }
                    onSelectChannel = created
                    composer.updateRememberedValue(onSelectChannel)
                }
                composer.endReplaceableGroup()
                val catchupProgramStart = model.selectedCatchupProgramStart
                val catchupSelectedDay = model.selectedCatchupDay
                composer.startReplaceableGroup(5004770)
                val modelChangedForProgram = composer.changedInstance(model)
                var onSelectProgram = composer.rememberedValue()
                if (modelChangedForProgram || onSelectProgram === empty) {
                    val created: (String, Int) -> Unit = { programStart, day ->
                        model.selectCatchupProgram(programStart, day)
                    }
                    onSelectProgram = created
                    composer.updateRememberedValue(onSelectProgram)
                }
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(5004770)
                val modelChangedForDay = composer.changedInstance(model)
                var onSelectDay = composer.rememberedValue()
                if (modelChangedForDay || onSelectDay === empty) {
                    val created: (Int) -> Unit = { day -> model.selectCatchupDay(day) }
                    onSelectDay = created
                    composer.updateRememberedValue(onSelectDay)
                }
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(-1746271574)
                // The lambda captures the preview state and the selected stream, so both are keys.
                // The preview setting is read when the callback fires, not when it is built.
                val previewKeysChanged = composer.changed(livePreviewState) or
                    composer.changed(selectedStream) or
                    composer.changedInstance(model)
                var onPreviewProgram = composer.rememberedValue()
                if (previewKeysChanged || onPreviewProgram === empty) {
                    // No preview is started while the setting is off or no stream is selected. In
                    // either case the call does nothing.
                    val created: (Any?) -> Unit = { program ->
                        if (livePreviewState.value) {
                            selectedStream?.let { model.previewCatchup(it, program) }
                        }
                    }
                    onPreviewProgram = created
                    composer.updateRememberedValue(onPreviewProgram)
                }
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(-1746271574)
                // The selected stream is a key because the lambda captures it. Without it, play
                // would start the previously selected stream.
                val playProgramKeysChanged = composer.changed(selectedStream) or
                    composer.changedInstance(model) or
                    composer.changedInstance(controller)
                var onPlayProgram = composer.rememberedValue()
                if (playProgramKeysChanged || onPlayProgram === empty) {
                    val created: (Any?) -> Unit = { program ->
                        selectedStream?.let { model.playCatchup(it, program, controller) }
                    }
                    onPlayProgram = created
                    composer.updateRememberedValue(onPlayProgram)
                }
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(-1746271574)
                // Does nothing while no stream is selected.
                val playChannelKeysChanged = composer.changed(selectedStream) or
                    composer.changedInstance(model) or
                    composer.changedInstance(controller)
                var onPlayChannel = composer.rememberedValue()
                if (playChannelKeysChanged || onPlayChannel === empty) {
                    val created: () -> Unit = {
                        selectedStream?.let { model.playChannel(it, controller) }
                    }
                    onPlayChannel = created
                    composer.updateRememberedValue(onPlayChannel)
                }
                composer.endReplaceableGroup()
                EPGScreen(
                    channelName,
                    channelIcon,
                    programs,
                    hasCatchupAvailable,
                    hasTvArchive,
                    onCategorySelected as (String?) -> Unit,
                    categories,
                    channels,
                    selectedStreamId,
                    onSelectChannel as (LiveStream) -> Unit,
                    catchupProgramStart,
                    catchupSelectedDay,
                    onSelectProgram as (String, Int) -> Unit,
                    onSelectDay as (Int) -> Unit,
                    onPreviewProgram as (Any?) -> Unit,
                    onPlayProgram as (Any?) -> Unit,
                    onPlayChannel as () -> Unit,
                    composer,
                    0,
                )
                return Unit
            }
            2 -> {
                val model = sourceObject as MainViewModel
                val controller = captureA as NavHostController
                // The similar series list comes from state owned by the caller. Only its current
                // value is passed on.
                val similarSeriesState = captureB as State<List<Series>>
                val composer = arg3 as Composer
                val favoriteSeries = Updater.collectAsState(model.favoriteSeries, composer)
                val activePlaylistIdState = Updater.collectAsState(model.activePlaylistId, composer)
                val seriesInfo = model.seriesInfo
                val seriesId = model.selectedSeries?.seriesId
                val activePlaylistId = activePlaylistIdState.value
                val similarSeries = similarSeriesState.value
                val selectedSeries = model.selectedSeries
                // Always false while no series is selected. A favourite matches when its contentId
                // equals the selected seriesId.
                val isFavorite = (selectedSeries != null) &&
                    favoriteSeries.value.any { it.contentId == selectedSeries.seriesId }
                composer.startReplaceableGroup(5004770)
                val modelChanged = composer.changedInstance(model)
                var onToggleFavorite = composer.rememberedValue()
                if (modelChanged || onToggleFavorite === empty) {
                    val created: () -> Unit = { model.toggleFavoriteSeries() }
                    onToggleFavorite = created
                    composer.updateRememberedValue(onToggleFavorite)
                }
                composer.endReplaceableGroup()
                composer.startReplaceableGroup(-1633490746)
                val openKeysChanged = composer.changedInstance(model) or composer.changedInstance(controller)
                var onOpenSeries = composer.rememberedValue()
                if (openKeysChanged || onOpenSeries === empty) {
                    val created: (Any?) -> Unit = { item -> model.openSeries(item, controller) }
                    onOpenSeries = created
                    composer.updateRememberedValue(onOpenSeries)
                }
                composer.endReplaceableGroup()
                SeriesDetailScreen(
                    seriesInfo,
                    seriesId,
                    activePlaylistId,
                    similarSeries,
                    isFavorite,
                    onToggleFavorite as () -> Unit,
                    onOpenSeries as (Any?) -> Unit,
                    composer,
                    0,
                )
                return Unit
            }
            else -> {
                // This branch is a plain callback, not a composable. All four arguments are the
                // edited fields passed straight to onSave.
                val onSave = sourceObject as Function5<Any?, Any?, Any?, Any?, Any?, Unit>
                val playlist = captureA as Playlist
                val editingState = captureB as MutableState<Playlist?>
                // Each argument must be a String. Any other type throws before the save, and the
                // editor stays open.
                onSave(playlist, arg1 as String, arg2 as String, arg3 as String, arg4 as String)
                // Clearing the state only after onSave returns closes the editor once the save has
                // been handed off. If onSave throws, the editor stays open.
                editingState.value = null
                return Unit
            }
        }
    }
}
