package app.zaldebex.player

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.LIVE_PREVIEW_DEFAULT
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.activation.ActivationScreen
import app.zaldebex.player.ui.epg.EPGScreen
import app.zaldebex.player.ui.series.SeriesDetailScreen
import app.zaldebex.player.utils.ActivationManager

/**
 * Navigation content shared by several destinations (activation, EPG, series details)
 * and the playlist edit callback; [opcode] selects which one runs.
 */
class MainActivityNavContent private constructor(
    private val opcode: Int,
    private val sourceObject: Any?,
    private val captureA: Any?,
    private val captureB: Any?,
) : (String, String, String, String) -> Unit {

    /**
     * Argument order differs from the fields: the controller is stored in captureA and the context
     * in captureB, the positions branch 1 reads them from.
     */
    constructor(model: MainViewModel, context: Context, controller: NavHostController) :
        this(1, model, controller, context)

    /** Opcode 0: the activation screen, with a way back. */
    constructor(activationManager: ActivationManager, controller: NavHostController) :
        this(0, activationManager, controller, null)

    /**
     * Used for opcode 2 and any other value. The state always lands in captureB, which each
     * branch casts to its own type.
     */
    constructor(first: Any?, second: Any?, state: State<*>, opcode: Int) :
        this(opcode, first, second, state)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun AnimatedContentScope.invoke(entry: NavBackStackEntry) {
        when (opcode) {
            0 -> {
                val activationManager = sourceObject as ActivationManager
                val controller = captureA as NavHostController
                // The callbacks are rebuilt when a different controller instance arrives, so
                // popBackStack never runs against a stale back stack.
                val onActivated = remember(controller) { { _: Any? -> controller.popBackStack(); Unit } }
                val onBack = remember(controller) { { controller.popBackStack(); Unit } }
                ActivationScreen(activationManager, onActivated, onBack = onBack)
            }
            1 -> {
                val model = sourceObject as MainViewModel
                val controller = captureA as NavHostController
                val context = captureB as Context
                // Keyed on Unit, this effect runs once per entry into composition. A later model
                // instance does not restart the running effect.
                LaunchedEffect(Unit) { model.loadCatchupStreams() }
                val selectedStream = model.selectedCatchupStream
                // AppSettings is created once per context and is built on the application context,
                // so it does not keep the Activity alive.
                val settings = remember(context) { AppSettings(context.applicationContext) }
                val livePreviewState = settings.livePreviewEnabled.collectAsState(LIVE_PREVIEW_DEFAULT)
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
                // Keyed on the channel list, so a different list cancels any running fetch and
                // starts a new one.
                LaunchedEffect(channels) { model.fetchEpg(channels) }
                val channelName = selectedStream?.name ?: model.selectedChannelName.orEmpty()
                val programs = model.epgPrograms
                val hasCatchupAvailable = model.hasCatchupAvailable
                // A missing stream or a missing tvArchive counts as 0, which means no archive.
                val tvArchive = selectedStream?.tvArchive ?: 0
                val hasTvArchive = tvArchive > 0
                val selectedStreamId = selectedStream?.streamId
                val onSelectChannel = remember(model) { { stream: LiveStream -> ViewModelActions(model, 7).invoke(stream); Unit } }
                val catchupProgramStart = model.selectedCatchupProgramStart
                val catchupSelectedDay = model.selectedCatchupDay
                val onSelectProgram = remember(model) {
                    { program: EpgProgram, day: Int -> model.selectCatchupProgram(program.startTimestamp.orEmpty(), day) }
                }
                val onSelectDay = remember(model) { { day: Int -> ViewModelActions(model, 8).invoke(day); Unit } }
                // The lambda captures the preview state and the selected stream, so both are keys.
                // The preview setting is read when the callback fires, not when it is built. No
                // preview URL comes while the setting is off or no stream is selected.
                val onPreviewProgram = remember(livePreviewState, selectedStream, model) {
                    { program: EpgProgram -> ScreenCallbacks(model, selectedStream, livePreviewState, 2).invoke(program); Unit }
                }
                // The selected stream is a key because the lambda captures it. Without it, play
                // would start the previously selected stream.
                val onPlayProgram = remember(selectedStream, model, controller) {
                    { program: EpgProgram -> ScreenCallbacks(selectedStream, model, controller, 3).invoke(program); Unit }
                }
                val onBack = remember(controller) { { controller.popBackStack(); Unit } }
                EPGScreen(
                    categoryName = "",
                    channelName = channelName,
                    programmes = programs,
                    hasArchiveStreams = hasCatchupAvailable,
                    channelHasArchive = hasTvArchive,
                    onPlayCatchup = onPlayProgram,
                    categories = ArrayList(categories),
                    channels = channels,
                    initialChannelId = selectedStreamId,
                    onSwitchChannel = onSelectChannel,
                    focusedProgramStart = catchupProgramStart,
                    initialDayIndex = catchupSelectedDay,
                    onSelectProgramme = onSelectProgram,
                    onDayChange = onSelectDay,
                    onModeChange = {},
                    onSelectArchivedProgram = onPreviewProgram,
                    onBack = onBack,
                )
            }
            2 -> {
                val model = sourceObject as MainViewModel
                val controller = captureA as NavHostController
                // The watch history comes from state owned by the caller. Only its current value is
                // passed on.
                val watchHistoryState = captureB as State<List<WatchHistoryItem>>
                val favoriteSeries = model.favoriteSeries.collectAsState()
                val activePlaylistIdState = model.activePlaylistId.collectAsState()
                val seriesInfo = model.seriesInfo
                val seriesId = model.selectedSeries?.seriesId
                val activePlaylistId = activePlaylistIdState.value
                val watchHistory = watchHistoryState.value
                val selectedSeries = model.selectedSeries
                // Always false while no series is selected. A favourite matches when its contentId
                // equals the selected seriesId.
                val isFavorite = (selectedSeries != null) &&
                    favoriteSeries.value.any { it.contentId == selectedSeries.seriesId }
                val onToggleFavorite = remember(model) { { ViewModelCommands(model, 2).invoke(); Unit } }
                val onEpisodeClick = remember(model, controller) { { episode: Any? -> OpenItemActions(model, controller, 5).invoke(episode); Unit } }
                SeriesDetailScreen(
                    seriesInfo,
                    seriesId,
                    activePlaylistId,
                    watchHistory,
                    isFavorite,
                    onToggleFavorite,
                    onEpisodeClick,
                )
            }
        }
    }

    /**
     * The playlist edit callback (any opcode other than 0 to 2). It is a plain callback, not a
     * composable. All four arguments are the edited fields passed straight to onSave.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: String, arg2: String, arg3: String, arg4: String) {
        val onSave = sourceObject as (Playlist, String, String, String, String) -> Unit
        val playlist = captureA as Playlist
        val editingState = captureB as MutableState<Playlist?>
        onSave(playlist, arg1, arg2, arg3, arg4)
        // Clearing the state only after onSave returns closes the editor once the save has
        // been handed off. If onSave throws, the editor stays open.
        editingState.value = null
    }
}
