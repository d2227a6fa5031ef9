/*
 * Holds the whole session of a live TV, film and series player: the active provider playlist and
 * its credentials, settings as StateFlows, category and catalogue lists, selections, playback and
 * recall history, catch-up guide state and search. loginNow builds an XtreamRepository, saves or
 * updates the Playlist row, resets session state and loads categories. Most later calls read the
 * repository, username and password it set, so they yield empty lists until a login succeeds.
 * Favourites and hidden categories follow currentPlaylistId through flatMapLatest, so changing
 * that id switches them. A new request for a section cancels that section's previous job, and
 * fetchHomeData fills the Home rows through the bounded Newest heap.
 */
package app.zaldebex.player.ui

import android.content.Context
import android.net.Uri
import android.util.Base64
import android.widget.Toast
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.zaldebex.player.data.local.AppDatabase
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.CacheDao
import app.zaldebex.player.data.local.CategoryEntity
import app.zaldebex.player.data.local.ChannelCacheEntity
import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.data.local.FavoriteMedia
import app.zaldebex.player.data.local.HiddenCategory
import app.zaldebex.player.data.local.MediaCacheEntity
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.local.PlaylistDao
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.MovieInfo
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.data.model.SeriesInfo
import app.zaldebex.player.data.model.VodStream
import app.zaldebex.player.data.repository.XtreamRepository
import app.zaldebex.player.isParentalCategory
import app.zaldebex.player.utils.ActivationManager
import app.zaldebex.player.utils.UpdateManager
import app.zaldebex.player.utils.ZaldebexRelease
import java.net.HttpURLConnection
import java.net.URL
import java.text.Normalizer
import java.util.PriorityQueue
import java.util.TimeZone
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Needed for flatMapLatest, which perPlaylist uses to switch the per-playlist flows.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MainViewModel(
    val appContext: Context,
    val playlistDao: PlaylistDao?,
    val appSettings: AppSettings?,
    val cacheDao: CacheDao? = null,
    val updateManager: UpdateManager? = null
) : ViewModel() {
    /**
     * Null until loginNow or setDnsProvider sets it. Every fetch goes through repository?. with
     * orEmpty or runCatching, so without a session the lists come back empty rather than failing.
     */
    var repository: XtreamRepository? = null
    /**
     * host, username and password go into each repository call and into the stream URLs that
     * liveUrlFor and navigateToNextEpisodeIfAvailable build. loginNow stores them trimmed, and
     * clearActiveSession empties them.
     */
    var host = ""
    var username = ""
    var password = ""
    /**
     * Written through setError. Only a successful loginNow sets it back to null.
     */
    var errorMessage by mutableStateOf<String?>(null)
        private set
    /**
     * A single flag shared by loading(), loginNow and refreshContent. When jobs overlap, whichever
     * finishes first sets it to false.
     */
    var isLoading by mutableStateOf(false)
    var isAutoLoggingIn by mutableStateOf(true)
    /**
     * Set by attachActivationManager. While it is null, checkActivation returns false.
     */
    var activationManager: ActivationManager? = null
        private set

    // ---- Playlists and session ----
    val currentPlaylistId = MutableStateFlow<Int?>(null)
    /** The same value as [currentPlaylistId], under the name the playlist screens use. */
    val activePlaylistId: StateFlow<Int?> get() = currentPlaylistId
    /**
     * All saved playlists, collected eagerly so that liveFormatAccount can read .value at any
     * time. Without a dao it stays an empty list.
     */
    val playlists: StateFlow<List<Playlist>> =
        (playlistDao?.getAllPlaylists() ?: flowOf(emptyList())).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * Comes from the account's serverTimeZone at login. startCatchupPlayback falls back to UTC
     * while it is null, and TimeZone.getTimeZone gives GMT for an id it does not know.
     */
    var catchupServerTimeZone: TimeZone? = null

    /**
     * The live, film and series category lists in server order, written only by loadCategories and
     * emptied by clearActiveSession.
     */
    var categories by mutableStateOf<List<Category>>(emptyList())
    var vodCategories by mutableStateOf<List<Category>>(emptyList())
    var seriesCategories by mutableStateOf<List<Category>>(emptyList())
    /**
     * Keyed "live", "vod" and "series" with each list's size. It is left unchanged when
     * loadCategories finds no active playlist id.
     */
    var catalogCounts by mutableStateOf<Map<String, Int?>>(emptyMap())

    // ---- Settings ----
    private fun <T> setting(flow: Flow<T>?, initial: T): StateFlow<T> =
        (flow ?: emptyFlow()).stateIn(viewModelScope, SharingStarted.Eagerly, initial)
    /**
     * Each setting starts at the default shown and then follows the stored flow. When appSettings
     * is null the empty flow never emits, so the default stays for good.
     */
    val parentalControlEnabled = setting(appSettings?.parentalControl, false)
    val parentalPin = setting(appSettings?.parentalPin, null)
    val checkUpdatesEnabled = setting(appSettings?.checkUpdates, true)
    val autoLoginEnabled = setting(appSettings?.autoLogin, true)
    val showHomeBanner = setting(appSettings?.showHomeBanner, true)
    val showContinueWatching = setting(appSettings?.showContinueWatching, true)
    val showTopDocumentaries = setting(appSettings?.showTopDocumentaries, true)
    val liveOverlayTextScale = setting(appSettings?.liveOverlayTextScale, 1.0f)
    /**
     * The DNS choice handed to every new XtreamRepository, read by loginNow at login time.
     */
    val currentDns = setting(appSettings?.dnsProvider, "System")
    val networkBuffer = setting(appSettings?.networkBuffer, "medium")
    /**
     * "m3u8" makes liveUrlFor build HLS URLs. Any other value gives ".ts" unless detectLiveFormat
     * marked the playlist as HLS-only.
     */
    val liveStreamFormat = setting(appSettings?.liveStreamFormat, "ts")
    val playerEngine = setting(appSettings?.playerEngine, "exo")
    val preferredSubtitleLang = setting(appSettings?.preferredSubtitleLang, "fra")
    /**
     * Changed only by toggleNavExpanded.
     */
    var navExpanded by mutableStateOf(false)
        private set

    /**
     * Launches the suspend setter and returns at once. The matching StateFlow changes only when
     * the stored flow emits again, and without appSettings the change is dropped.
     */
    private fun save(block: suspend AppSettings.() -> Unit) {
        val settings = appSettings ?: return
        viewModelScope.launch { settings.block() }
    }
    fun setCheckUpdatesEnabled(value: Boolean) = save { setCheckUpdates(value) }
    fun setAutoLoginEnabled(value: Boolean) = save { setAutoLogin(value) }
    fun setShowHomeBanner(value: Boolean) = save { setShowHomeBanner(value) }
    fun setShowContinueWatching(value: Boolean) = save { setShowContinueWatching(value) }
    fun setShowTopDocumentaries(value: Boolean) = save { setShowTopDocumentaries(value) }
    fun setParentalControlEnabled(value: Boolean) = save { setParentalControl(value) }
    fun setParentalPin(value: String?) = save { setParentalPin(value) }
    fun setLiveOverlayTextScale(value: Float) = save { setLiveOverlayTextScale(value) }
    /**
     * Besides saving, rebuilds the repository with the new DNS when a session exists. The new
     * repository replaces the old one at once, before its background login finishes, and that
     * login's failure is ignored.
     */
    fun setDnsProvider(value: String) {
        save { setDnsProvider(value) }
        // host stays empty when nobody is logged in, so no repository is created then.
        if (host.isNotEmpty()) repository = XtreamRepository(host, value, appContext).also { repo ->
            viewModelScope.launch { runCatching { repo.login(username, password) } }
        }
    }
    fun setNetworkBuffer(value: String) = save { setNetworkBuffer(value) }
    fun setLiveStreamFormat(value: String) = save { setLiveStreamFormat(value) }
    fun setPlayerEngine(value: String) = save { setPlayerEngine(value) }
    fun setPreferredSubtitleLang(value: String) = save { setPreferredSubtitleLang(value) }
    fun toggleNavExpanded() {
        navExpanded = !navExpanded
    }

    fun setError(msg: String) {
        errorMessage = msg
    }

    /** Runs [block] with isLoading set; a failure other than cancellation shows [error]. */
    private suspend fun loading(error: String, block: suspend () -> Unit) {
        // Set before block runs and cleared in finally, so it also clears on error and on
        // cancellation.
        isLoading = true
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only the fixed message is shown; the exception itself is dropped.
            setError(error)
        } finally {
            isLoading = false
        }
    }

    var updateAvailable by mutableStateOf<ZaldebexRelease?>(null)

    /** Keeps the manager and checks once more, in the background, that the device may still play. */
    fun attachActivationManager(manager: ActivationManager) {
        // Stored before the launch, so checkActivation can use the manager from then on.
        activationManager = manager
        viewModelScope.launch(block = LaunchBlocks().runCase4(this, manager))
    }

    /** True when neither the licence nor the trial is active any more. */
    suspend fun checkActivation(): Boolean {
        val manager = activationManager ?: return false
        // && short-circuits: when the licence is active, !true is false and ensureTrial is never
        // called. Only with an inactive licence and an inactive trial is the result true.
        return !manager.ensureLicense().isActive && !manager.ensureTrial().isActive
    }

    fun logout(onDone: () -> Unit) {
        viewModelScope.launch(block = LaunchBlocks().logout(this, onDone))
    }

    init {
        // Two coroutines start as soon as the view model is created: MainViewModelTask with code 0
        // and the block from checkForUpdate.
        viewModelScope.launch { MainViewModelTask(0, this@MainViewModel).run() }
        viewModelScope.launch(block = LaunchBlocks().checkForUpdate(this))
    }

    /** Opens the playlist saved by the last login, when there is one. */
    suspend fun checkAutoLogin() {
        // Returns quietly when no id is stored, there is no dao, or the saved row no longer
        // exists.
        val id = appSettings?.lastPlaylistId?.first() ?: return
        val playlist = playlistDao?.getPlaylistById(id) ?: return
        // Going through loginNow means the stored proxy URL and managed id are kept, and the same
        // row gets updated.
        loginNow(playlist.name, playlist.host, playlist.user, playlist.pass, playlist.liveStreamProxyBaseUrl, playlist.managedPlaylistId)
    }

    /** Logs in to a provider and makes that playlist the active one; [onResult] tells whether it worked. */
    fun login(
        name: String, url: String, user: String, pass: String,
        liveStreamProxyBaseUrl: String?, managedPlaylistId: String?, onResult: (Boolean) -> Unit
    ) {
        // onResult runs inside viewModelScope, on its main dispatcher, once the login has
        // finished.
        viewModelScope.launch { onResult(loginNow(name, url, user, pass, liveStreamProxyBaseUrl, managedPlaylistId)) }
    }

    private suspend fun loginNow(
        name: String, url: String, user: String, pass: String,
        liveStreamProxyBaseUrl: String?, managedPlaylistId: String?
    ): Boolean {
        val server = url.trim().trimEnd('/')
        // startsWith("http") also accepts https. A blank user or password is rejected with the
        // same message, before any network call.
        if (!server.startsWith("http") || user.isBlank() || pass.isBlank()) {
            setError("Invalid Host URL")
            return false
        }
        // Set by hand rather than through loading() because each failure has its own message;
        // finally clears it on every return.
        isLoading = true
        try {
            // The repository is only kept once the login succeeds; until then the previous session
            // stays in place.
            val repo = XtreamRepository(server, currentDns.value, appContext)
            val account = try {
                repo.login(user.trim(), pass.trim())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                setError("Server unreachable")
                return false
            }
            // Nothing is saved and the current session is left as it was.
            if (!account.authenticated) {
                setError("Invalid credentials")
                return false
            }
            val dao = playlistDao
            // Looked up by server and trimmed credentials, so logging in again to the same account
            // updates that row instead of adding a second one.
            val existing = dao?.getPlaylistByCredentials(server, user.trim(), pass.trim())
            // A blank name keeps the existing row's name, or falls back to "PLAYLIST" for a new
            // one. The proxy URL and managed id are always replaced by the values given, even when
            // they are null.
            val playlist = Playlist(
                id = existing?.id ?: 0, name = name.ifBlank { existing?.name ?: "PLAYLIST" }, host = server,
                user = user.trim(), pass = pass.trim(), liveStreamProxyBaseUrl = liveStreamProxyBaseUrl,
                managedPlaylistId = managedPlaylistId, expiresAtMillis = account.expiresAtMillis
            )
            // Without a dao the id is 0. A new row takes the Long id that insertPlaylist returns,
            // cast to Int, and an existing row keeps its own id.
            val id = when {
                dao == null -> 0
                existing == null -> dao.insertPlaylist(playlist).toInt()
                else -> existing.id.also { dao.updatePlaylist(playlist) }
            }
            // Cleared before the new repository is installed, so lists from the previous playlist
            // cannot show under the new one.
            clearSessionState()
            repository = repo
            host = server
            username = playlist.user
            password = playlist.pass
            catchupServerTimeZone = account.serverTimeZone?.let { TimeZone.getTimeZone(it) }
            // Changing this id switches the favourites, hidden categories and other per-playlist
            // flows.
            currentPlaylistId.value = id
            // Saved so that checkAutoLogin can reopen this playlist later.
            appSettings?.setLastPlaylistId(id)
            errorMessage = null
            // loadCategories swallows its own failures, so the login still returns true even when
            // the category lists come back empty.
            loadCategories()
            return true
        } finally {
            isLoading = false
        }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun loadCategories() {
        // Each MainViewModelTask result is cast to List<Category>. A failure or a result of the
        // wrong type is caught by runCatching and gives an empty list for that section alone.
        categories = runCatching { MainViewModelTask(1, this).run() as List<Category> }.getOrDefault(emptyList())
        seriesCategories = runCatching { MainViewModelTask(2, this).run() as List<Category> }.getOrDefault(emptyList())
        vodCategories = runCatching { MainViewModelTask(3, this).run() as List<Category> }.getOrDefault(emptyList())
        // Without an active id the lists stay in memory, but they are not cached and catalogCounts
        // is not updated.
        val pid = currentPlaylistId.value ?: return
        for ((type, list) in listOf("live" to categories, "vod" to vodCategories, "series" to seriesCategories)) {
            // The index i stores each category's position, so the cached list keeps the server
            // order.
            playlistDao?.replaceCachedCategories(pid, type, list.mapIndexed { i, c -> CategoryEntity(c.categoryId, c.categoryName, type, pid, i) })
        }
        catalogCounts = mapOf("live" to categories.size, "vod" to vodCategories.size, "series" to seriesCategories.size)
    }

    /** Saves a playlist without logging in; null when it could not be saved. */
    suspend fun savePlaylist(name: String, url: String, username: String, password: String): Long? =
        runCatching { playlistDao?.insertPlaylist(Playlist(name = name, host = url.trimEnd('/'), user = username, pass = password)) }.getOrNull()

    /** Saves the edited fields of [playlist] (a new one when null), then logs in with them. */
    suspend fun updatePlaylist(playlist: Playlist?, name: String, url: String, user: String, pass: String): Boolean {
        // The edit is saved before logging in, even if that login then fails. loginNow normalises
        // the host and credentials the same way, so its lookup finds this updated row and updates
        // it again with the account's expiry.
        if (playlist != null) playlistDao?.updatePlaylist(playlist.copy(name = name.ifBlank { playlist.name }, host = url.trim().trimEnd('/'), user = user.trim(), pass = pass.trim()))
        return loginNow(name, url, user, pass, playlist?.liveStreamProxyBaseUrl, playlist?.managedPlaylistId)
    }

    fun addPlaylist(name: String, url: String, username: String, password: String) {
        // addPlaylistRequest takes url, username, password and then name, and its result callback
        // is ignored here.
        viewModelScope.launch { addPlaylistRequest(url, username, password, name) {} }
    }

    fun deletePlaylist(playlist: Playlist) {
        viewModelScope.launch {
            playlistDao?.deletePlaylist(playlist)
            // The session is cleared only when the deleted playlist was the active one.
            if (currentPlaylistId.value == playlist.id) {
                appSettings?.clearLastPlaylistId()
                clearActiveSession()
            }
        }
    }

    /** Leaves the active playlist: no server, no lists. */
    fun clearActiveSession() {
        // Goes further than clearSessionState: it also drops the repository, credentials, active
        // id and category lists. The null id then empties every per-playlist flow.
        clearSessionState()
        repository = null
        host = ""
        username = ""
        password = ""
        currentPlaylistId.value = null
        categories = emptyList()
        vodCategories = emptyList()
        seriesCategories = emptyList()
        catalogCounts = emptyMap()
    }

    private fun clearSessionState() {
        // Keeps credentials and categories; loginNow calls it before installing a new account.
        // recallHistory is left alone here and is guarded by recallPlaylistId instead.
        streams = emptyList()
        vodStreams = emptyList()
        seriesList = emptyList()
        selectedLiveCategoryId = ""
        selectedVodCategoryId = ""
        selectedSeriesCategoryId = ""
        epgPrograms = emptyList()
        currentEpgMap = emptyMap()
        catchupStreams = emptyList()
        selectedCatchupStream = null
        topChannels = emptyList()
        // A null index makes the next search or catalogue lookup rebuild it from the server.
        searchIndex = null
    }

    // ---- Favourites, hidden categories, history (per playlist) ----
    private fun <T> perPlaylist(empty: T, flow: (PlaylistDao, Int) -> Flow<T>): StateFlow<T> =
        currentPlaylistId.flatMapLatest { id -> val dao = playlistDao; if (id == null || dao == null) flowOf(empty) else flow(dao, id) }
            .stateIn(viewModelScope, SharingStarted.Eagerly, empty)
    /**
     * flatMapLatest drops the previous dao query each time the id changes. With no id or no dao
     * these flows hold the empty value.
     */
    val favorites = perPlaylist(emptyList<FavoriteChannel>()) { dao, id -> dao.getFavorites(id) }
    val favoriteMovies = perPlaylist(emptyList<FavoriteMedia>()) { dao, id -> dao.getFavoriteMedia(id, "movie") }
    val favoriteSeries = perPlaylist(emptyList<FavoriteMedia>()) { dao, id -> dao.getFavoriteMedia(id, "series") }
    val hiddenCategories = perPlaylist(emptyList<HiddenCategory>()) { dao, id -> dao.getHiddenCategories(id) }
    /**
     * Not per playlist: holds the whole history from cacheDao. Each item stores its own
     * playlistId.
     */
    val watchHistory: StateFlow<List<WatchHistoryItem>> =
        (cacheDao?.getWatchHistory() ?: flowOf(emptyList())).stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * Maps a stream id to the last full LiveStream seen for it, filled by toggleFavorite and
     * fetchStreams. The "-1" group uses it so favourites show full stream data instead of a stub,
     * and entries stay for the view model's lifetime.
     */
    val favoriteLiveCache = mutableMapOf<Int, LiveStream>()

    fun hideCategory(categoryId: String, categoryName: String, type: String) {
        // Each hide or unhide is a no-op without an active playlist. Categories and single
        // channels share the HiddenCategory table.
        val pid = currentPlaylistId.value ?: return
        viewModelScope.launch { playlistDao?.insertHiddenCategory(HiddenCategory(categoryId, categoryName, type, pid)) }
    }

    fun hideAllCategories(type: String, categories: List<Category>) {
        val pid = currentPlaylistId.value ?: return
        viewModelScope.launch { playlistDao?.insertHiddenCategories(categories.map { HiddenCategory(it.categoryId, it.categoryName, type, pid) }) }
    }

    fun unhideCategory(categoryId: String) {
        val pid = currentPlaylistId.value ?: return
        viewModelScope.launch { playlistDao?.deleteHiddenCategory(categoryId, pid) }
    }

    fun unhideAllCategories(type: String) {
        val pid = currentPlaylistId.value ?: return
        viewModelScope.launch { playlistDao?.deleteAllHiddenByType(pid, type) }
    }

    /**
     * Ids of blocked adult categories, one set per section. They stay empty unless
     * applyParentalFilter(true) runs, and every list and search filters against them.
     */
    var parentalLiveCategoryIds = emptySet<String>()
    var parentalVodCategoryIds = emptySet<String>()
    var parentalSeriesCategoryIds = emptySet<String>()

    /** Blocks the adult categories of each section while parental control is on. */
    fun applyParentalFilter(enabled: Boolean) {
        // With control off each set is empty, which unblocks everything. The check only looks at
        // category names already loaded, so empty category lists block nothing.
        fun ids(cats: List<Category>) =
            if (enabled) cats.filter { isParentalCategory(it.categoryName) }.mapTo(LinkedHashSet()) { it.categoryId } else emptySet()
        val live = ids(categories)
        val vod = ids(vodCategories)
        val series = ids(seriesCategories)
        // Only a section whose blocked ids changed re-fetches its favourites list.
        val liveSame = live == parentalLiveCategoryIds
        val vodSame = vod == parentalVodCategoryIds
        val seriesSame = series == parentalSeriesCategoryIds
        parentalLiveCategoryIds = live
        parentalVodCategoryIds = vod
        parentalSeriesCategoryIds = series
        // Only a shown favourites group is refetched. Example: turning control on while live "-1"
        // is selected with a favourite in an adult category refetches "-1", which drops that
        // favourite; other selected categories are not reloaded.
        if (!liveSame && selectedLiveCategoryId == "-1") fetchStreams("-1")
        if (!vodSame && selectedVodCategoryId == "-1") fetchVodStreams("-1")
        if (!seriesSame && selectedSeriesCategoryId == "-1") fetchSeries("-1")
    }

    // ---- Live TV ----
    var streams by mutableStateOf<List<LiveStream>>(emptyList())
    /**
     * "" means nothing selected, "-1" the favourites and "-2" the recent channels. fetchStreams
     * sets it before loading so the choice shows at once.
     */
    var selectedLiveCategoryId by mutableStateOf("")
    var selectedLiveStreamId by mutableStateOf<Int?>(null)
    var epgPrograms by mutableStateOf<List<EpgProgram>>(emptyList())
    /**
     * Maps a stream id to the programme on air. Entries are added or replaced one by one and
     * removed only by clearSessionState.
     */
    var currentEpgMap by mutableStateOf<Map<Int, EpgProgram>>(emptyMap())
    var searchQuery by mutableStateOf("")
    /**
     * The JvmName keeps the generated setter from clashing with the explicit
     * setSelectedChannelName function, which has the same JVM signature.
     */
    @set:JvmName("assignSelectedChannelName")
    var selectedChannelName by mutableStateOf<String?>(null)
    @set:JvmName("assignSelectedChannelIcon")
    var selectedChannelIcon by mutableStateOf<String?>(null)
    /**
     * Per-category selection counts, kept in memory only and exposed read-only as
     * liveCategoryUsage.
     */
    private val categoryUsage = MutableStateFlow<Map<String, Int>>(emptyMap())
    val liveCategoryUsage: StateFlow<Map<String, Int>> get() = categoryUsage
    private var streamsJob: Job? = null

    fun setSelectedChannelName(name: String?) {
        selectedChannelName = name
    }

    fun setSelectedChannelIcon(icon: String?) {
        selectedChannelIcon = icon
    }

    fun recordLiveCategoryUsage(categoryId: String) {
        // Example: {"12" to 2} after recording "12" becomes {"12" to 3}; an id not yet present
        // starts at 1.
        categoryUsage.value = categoryUsage.value + (categoryId to (categoryUsage.value[categoryId] ?: 0) + 1)
    }

    /** Loads the live categories when they are missing, then the channels of the selected group. */
    suspend fun loadLiveStreams() {
        // Categories are reloaded only when they are missing and a session exists.
        if (categories.isEmpty() && repository != null) loadCategories()
        // An existing selection wins. Otherwise favourites are shown if there are any, else the
        // first category that is neither blocked nor hidden. When there is none, nothing is
        // fetched.
        val first = when {
            selectedLiveCategoryId.isNotEmpty() -> selectedLiveCategoryId
            favorites.value.isNotEmpty() -> "-1"
            else -> categories.firstOrNull { it.categoryId !in parentalLiveCategoryIds && hiddenCategories.value.none { h -> h.categoryId == it.categoryId } }?.categoryId
        } ?: return
        fetchStreams(first)
    }

    fun selectLiveCategory(categoryId: String) {
        recordLiveCategoryUsage(categoryId)
        fetchStreams(categoryId)
    }

    /** Channels of one group: "-1" the favourites, "-2" the recent channels, else a server category. */
    fun fetchStreams(categoryId: String) {
        // Set before the job starts, so the UI shows the choice even while loading or after a
        // failure.
        selectedLiveCategoryId = categoryId
        // Cancelling first stops an earlier, slower request from replacing this one's list.
        streamsJob?.cancel()
        streamsJob = viewModelScope.launch {
            loading("Streams failed") {
                // Hidden channels are stored with type HIDDEN_CHANNEL and an id of the form
                // "channel:<streamId>".
                val hiddenChannels = hiddenCategories.value.filter { it.type == HIDDEN_CHANNEL }.mapTo(HashSet()) { it.categoryId }
                val list = when (categoryId) {
                    "-1" -> favorites.value.filter { it.categoryId !in parentalLiveCategoryIds }.map { f ->
                        favoriteLiveCache[f.streamId] ?: LiveStream(0, f.name, "live", f.streamId, f.icon, null, null, f.categoryId, null, 0, null, 0)
                    }
                    "-2" -> if (recallPlaylistId == currentPlaylistId.value) recallHistory.map { r ->
                        LiveStream(0, r.title, "live", r.streamId, r.imageUrl, null, null, r.categoryId, null, 0, r.directSource, 0)
                    } else emptyList()
                    else -> repository?.getStreams(username, password, categoryId).orEmpty()
                }
                // Applies to every group, so a hidden channel stays out of favourites and recents
                // too.
                streams = list.filterNot { "$HIDDEN_CHANNEL:${it.streamId}" in hiddenChannels }
                // Refreshes the cache with the full data of each favourite found in the list.
                streams.forEach { if (favorites.value.any { f -> f.streamId == it.streamId }) favoriteLiveCache[it.streamId] = it }
            }
        }
    }

    fun loadLiveGroupOf(stream: LiveStream) {
        // A stream without a category does nothing. Its group is fetched only when it is not
        // selected and the current list does not already hold the stream.
        val cat = stream.categoryId ?: return
        if (cat != selectedLiveCategoryId && streams.none { it.streamId == stream.streamId }) fetchStreams(cat)
    }

    fun selectLiveStream(stream: LiveStream) {
        selectedLiveStreamId = stream.streamId
        // The selection is set at once; the guide arrives later through fetchEpg.
        fetchEpg(stream.streamId, stream.epgChannelId)
    }

    /** The guide of one channel; its programme on air also goes into [currentEpgMap]. */
    fun fetchEpg(streamId: Int, epgChannelId: String?) {
        viewModelScope.launch {
            // Any failure gives an empty list, which also clears the guide of the previous
            // channel.
            val listings = runCatching { repository?.getShortEpg(username, password, streamId)?.epgListings }.getOrNull().orEmpty()
            epgPrograms = listings
            // A channel whose listings are empty keeps whatever entry it already had.
            onAir(listings)?.let { currentEpgMap = currentEpgMap + (streamId to it) }
        }
    }

    /** The programme on air of each channel, for the lists that show it. */
    suspend fun fetchEpg(channels: List<LiveStream>) {
        // One request per channel, made in order. Each result replaces currentEpgMap with a new
        // map, so the UI fills in step by step, and a failing channel is simply skipped.
        for (channel in channels) {
            val listings = runCatching { repository?.getShortEpg(username, password, channel.streamId)?.epgListings }.getOrNull().orEmpty()
            onAir(listings)?.let { currentEpgMap = currentEpgMap + (channel.streamId to it) }
        }
    }

    fun loadEpg(streamId: Int) = fetchEpg(streamId, streams.firstOrNull { it.streamId == streamId }?.epgChannelId)

    private fun onAir(listings: List<EpgProgram>): EpgProgram? {
        // EPG timestamps are epoch seconds held as strings.
        val now = System.currentTimeMillis() / 1000
        return listings.firstOrNull {
            val start = it.startTimestamp?.toLongOrNull() ?: return@firstOrNull false
            val stop = it.stopTimestamp?.toLongOrNull() ?: return@firstOrNull false
            // The end is excluded. Example: at now=1000, a programme from 900 to 1000 is off air
            // and one from 1000 to 1100 is on air.
            now in start until stop
        } ?: listings.firstOrNull()
    }

    fun toggleFavorite(stream: LiveStream) {
        // A no-op without an active playlist. Whether the channel is added or removed is decided
        // by toggleChannelFavorite.
        val pid = currentPlaylistId.value ?: return
        // Cached before the dao call, so the "-1" group can show full data as soon as the
        // favourite appears.
        favoriteLiveCache[stream.streamId] = stream
        viewModelScope.launch {
            playlistDao?.toggleChannelFavorite(FavoriteChannel(stream.streamId, pid, stream.name, stream.streamIcon, stream.categoryId))
        }
    }

    fun toggleFavorite(stream: LiveStream, isFavorite: Boolean, context: Context) {
        toggleFavorite(stream)
        // isFavorite is the state before the toggle: true shows the "removed" message and false
        // the "added" one.
        Toast.makeText(context, if (isFavorite) "Retirée des favoris" else "Ajoutée aux favoris", Toast.LENGTH_SHORT).show()
    }

    fun hideLiveChannel(stream: LiveStream) {
        val pid = currentPlaylistId.value ?: return
        // Taken out of the shown list at once; the stored entry keeps it out of later fetchStreams
        // results.
        streams = streams.filterNot { it.streamId == stream.streamId }
        viewModelScope.launch {
            playlistDao?.insertHiddenCategory(HiddenCategory("$HIDDEN_CHANNEL:${stream.streamId}", stream.name, HIDDEN_CHANNEL, pid))
        }
    }

    fun liveUrlFor(streamId: Int, directSource: String?): String {
        // A direct source, when present, is used as it is.
        if (!directSource.isNullOrBlank()) return directSource
        // HLS is chosen when the setting asks for it or when the probe marked this very playlist.
        // Switching playlists falls back to the setting.
        val ext = if (liveStreamFormat.value == "m3u8" || detectedLiveHlsFor == currentPlaylistId.value) "m3u8" else "ts"
        return "$host/live/$username/$password/$streamId.$ext"
    }

    // ---- Playback ----
    var playbackStartPositionMs by mutableStateOf(0L)
    var playbackTitle by mutableStateOf("")
    var playbackImageUrl by mutableStateOf<String?>(null)
    var playingLiveStreamId by mutableStateOf<Int?>(null)
    var playbackSeriesId by mutableStateOf<Int?>(null)
    var playbackSeasonNumber by mutableStateOf<Int?>(null)
    var playbackEpisodeNumber by mutableStateOf<Int?>(null)
    var recallHistory by mutableStateOf<List<RecallEntry>>(emptyList())
    var recallPlaylistId by mutableStateOf<Int?>(null)
    /**
     * The position in recallHistory of the channel playing; 0 is the newest.
     */
    private var recallIndex = 0

    /** A channel played earlier, for the recall list and the "-2" group. */
    data class RecallEntry(val title: String, val streamId: Int, val directSource: String?, val imageUrl: String?, val categoryId: String?)

    fun preparePlayback(positionMs: Long, title: String, imageUrl: String?) {
        /**
         * Every live, series and catch-up marker is reset so stale values never stick to the new
         * item. Callers set the ones they need afterwards.
         */
        playbackStartPositionMs = positionMs
        playbackTitle = title
        playbackImageUrl = imageUrl
        playingLiveStreamId = null
        playbackSeriesId = null
        playbackSeasonNumber = null
        playbackEpisodeNumber = null
        activeCatchupStream = null
        activeCatchupProgram = null
    }

    fun prepareLivePlayback(stream: LiveStream) =
        prepareLivePlayback(stream.streamId, stream.name, stream.streamIcon, stream.directSource, stream.categoryId)

    fun prepareLivePlayback(streamId: Int, title: String?, imageUrl: String?, directSource: String?, categoryId: String?) {
        preparePlayback(0L, title ?: "", imageUrl)
        playingLiveStreamId = streamId
        selectedLiveStreamId = streamId
        val pid = currentPlaylistId.value
        // History from another playlist is thrown away, and a repeated channel is removed before
        // being put in front.
        val kept = if (recallPlaylistId == pid) recallHistory.filterNot { it.streamId == streamId } else emptyList()
        // Example: [A, B, C] and playing B gives [B, A, C]; at most RECALL_SIZE entries are kept.
        recallHistory = (listOf(RecallEntry(title ?: "", streamId, directSource, imageUrl, categoryId)) + kept).take(RECALL_SIZE)
        recallPlaylistId = pid
        recallIndex = 0
    }

    /** The URL of a channel of the list shown in the player, which then plays. */
    fun playLiveStreamAt(index: Int): String? {
        // An index out of range gives null and plays nothing.
        val stream = streams.getOrNull(index) ?: return null
        prepareLivePlayback(stream)
        return liveUrlFor(stream.streamId, stream.directSource)
    }

    /** The channel of the player's list at [index], without playing it. */
    fun onLiveStreamTapped(index: Int): LiveStream? = streams.getOrNull(index)

    fun playRecallAt(index: Int): String? {
        // Recall entries belong to one playlist, so nothing plays after a switch.
        if (recallPlaylistId != currentPlaylistId.value) return null
        val recall = recallHistory.getOrNull(index) ?: return null
        val url = liveUrlFor(recall.streamId, recall.directSource).takeIf { it.isNotBlank() } ?: return null
        val history = recallHistory
        prepareLivePlayback(recall.streamId, recall.title, recall.imageUrl, recall.directSource, recall.categoryId)
        // Stepping through the list keeps its order; only a new channel moves to the front.
        recallHistory = history
        recallIndex = index
        // Loads the channel's group so the player's list holds the recalled channel.
        if (streams.none { it.streamId == recall.streamId } && recall.categoryId != null) fetchStreams(recall.categoryId)
        return url
    }

    /**
     * Previous means older, so a higher index, capped at the last entry. Example: index 0 of 3
     * entries gives 1. With an empty history the cap is -1, getOrNull returns null and nothing
     * plays.
     */
    fun recallPrevious(): String? = playRecallAt((recallIndex + 1).coerceAtMost(recallHistory.size - 1))

    /**
     * Next means newer, so a lower index, never below 0.
     */
    fun recallNext(): String? = playRecallAt((recallIndex - 1).coerceAtLeast(0))

    /** Saves how far a film or episode was watched; nothing without a position and a duration. */
    fun persistWatchProgress(url: String, title: String, imageUrl: String?, positionMs: Long, durationMs: Long) {
        // A zero or negative position or duration saves nothing.
        if (positionMs <= 0 || durationMs <= 0) return
        // The series fields come from the current playback state, so a film, which preparePlayback
        // cleared, is saved with nulls.
        val item = WatchHistoryItem(
            url, title.ifBlank { "Contenu en cours" }, imageUrl, positionMs, durationMs,
            seriesId = playbackSeriesId, seasonNumber = playbackSeasonNumber, episodeNumber = playbackEpisodeNumber,
            playlistId = currentPlaylistId.value
        )
        viewModelScope.launch { cacheDao?.saveWatchProgress(item) }
    }

    /** The player route of the episode after the one playing, when the series has one. */
    fun navigateToNextEpisodeIfAvailable(url: String): String? {
        // Only series URLs qualify, and the season and series details must be known.
        if (!url.contains("/series/")) return null
        val season = playbackSeasonNumber ?: return null
        val episodes = seriesInfo?.episodes ?: return null
        // Episodes are keyed by the season number as a string.
        val current = episodes[season.toString()].orEmpty()
        // The episode id is the last path segment without its extension. Example:
        // ".../series/u/p/123.mkv" gives "123".
        val index = current.indexOfFirst { url.substringAfterLast('/').substringBeforeLast('.') == it.id }
        // When the id is not found, index is -1 and getOrNull(0) picks the season's first episode.
        // The next season's first episode is used only when the current one was found.
        val next = current.getOrNull(index + 1)
            ?: episodes[(season + 1).toString()]?.firstOrNull()?.takeIf { index >= 0 }
            ?: return null
        // Kept aside because preparePlayback clears it.
        val seriesId = playbackSeriesId
        preparePlayback(0L, next.title ?: "Épisode", next.info?.movieImage)
        playbackSeriesId = seriesId
        playbackSeasonNumber = next.season ?: season
        playbackEpisodeNumber = next.episodeNum
        // A player route with the URL-encoded episode URL; the extension defaults to "mp4".
        return "player?url=" + Uri.encode("$host/series/$username/$password/${next.id}.${next.containerExtension ?: "mp4"}")
    }

    // ---- Guide and catch-up ----
    var catchupStreams by mutableStateOf<List<LiveStream>>(emptyList())
    var hasCatchupAvailable by mutableStateOf(false)
    var topChannels by mutableStateOf<List<LiveStream>>(emptyList())
    var selectedCatchupStream by mutableStateOf<LiveStream?>(null)
    var selectedCatchupDay by mutableStateOf(1) // index into the guide's days (yesterday, today, …): today
    var selectedCatchupProgramStart by mutableStateOf<String?>(null)
    var activeCatchupStream by mutableStateOf<LiveStream?>(null)
    var activeCatchupProgram by mutableStateOf<EpgProgram?>(null)
    var catchupGuideRequested by mutableStateOf(false)
    var liveFormatProbedFor: Int? = null
    /**
     * The id of a playlist that detectLiveFormat found to be HLS-only. liveUrlFor compares it with
     * the active id.
     */
    var detectedLiveHlsFor: Int? = null

    /** Channels with archives, the default one selected, and the top channels of Home. */
    fun loadCatchupStreams() {
        viewModelScope.launch {
            // An empty category id asks for every channel, and a failure gives an empty list.
            // Channels in blocked categories are removed first.
            val all = runCatching { repository?.getStreams(username, password, "") }.getOrNull().orEmpty()
                .filterNot { it.categoryId in parentalLiveCategoryIds }
            // A channel counts as archived when tvArchive is above 0; a missing value counts as 0.
            val archived = all.filter { (it.tvArchive ?: 0) > 0 }
            // The three MainViewModelEpgUpdate runs receive, in order: the archived channels; the
            // archived ones, or every channel when none is archived; and the first TOP_CHANNELS
            // channels.
            MainViewModelEpgUpdate(2, this@MainViewModel, archived).run()
            MainViewModelEpgUpdate(1, this@MainViewModel, archived.ifEmpty { all }).run()
            MainViewModelEpgUpdate(3, this@MainViewModel, all.take(TOP_CHANNELS)).run()
        }
    }

    fun openCatchupGuide() {
        // Set before loading, so the flag is up even while the channels are still arriving.
        catchupGuideRequested = true
        loadCatchupStreams()
    }

    /** Selects a channel of the guide and loads its whole programme table. */
    fun selectCatchupStream(stream: LiveStream) {
        selectedCatchupStream = stream
        // A new channel drops the programme selected on the previous one.
        selectedCatchupProgramStart = null
        viewModelScope.launch {
            // Any failure leaves an empty table.
            val table = runCatching { repository?.getEpgTable(username, password, stream.streamId)?.epgListings }.getOrNull()
            MainViewModelEpgUpdate(0, this@MainViewModel, table.orEmpty().let { @Suppress("UNCHECKED_CAST") (it as List<LiveStream>) }).run()
        }
    }

    fun selectCatchupDay(day: Int) {
        selectedCatchupDay = day
    }

    fun selectCatchupProgram(start: String, day: Int) {
        selectedCatchupProgramStart = start
        // The day is stored with the programme, so the guide shows the day that programme belongs
        // to.
        selectedCatchupDay = day
    }

    /** The replay of an ended programme, in the server's time zone; null when it can't be replayed. */
    fun startCatchupPlayback(stream: LiveStream, program: EpgProgram): CatchupPlayback? {
        // Null when there is no session, the programme has no catch-up duration or start, or the
        // repository gives a blank URL.
        val repo = repository ?: return null
        val duration = program.catchupDurationMinutes() ?: return null
        // The start is worked out in the server's time zone, or in UTC when the account gave none.
        val start = program.catchupStartTimestamp(catchupServerTimeZone ?: TimeZone.getTimeZone("UTC")) ?: return null
        val url = repo.getCatchupUrl(username, password, stream.streamId, duration, start).takeIf { it.isNotBlank() } ?: return null
        // The title is decoded from base64 when it can be; a blank result falls back to the
        // channel name.
        preparePlayback(0L, decodeEpgText(program.title).ifBlank { stream.name }, stream.streamIcon)
        // Set after preparePlayback, which clears both fields.
        activeCatchupStream = stream
        activeCatchupProgram = program
        return CatchupPlayback(url)
    }

    /** The active playlist, whose account the live-format probe uses. */
    fun liveFormatAccount(): Playlist? = playlists.value.firstOrNull { it.id == currentPlaylistId.value }

    /** Probes once per playlist whether live channels answer as MPEG-TS or only as HLS. */
    suspend fun detectLiveFormat(account: Playlist, playlistId: Int, channel: LiveStream, repo: XtreamRepository) {
        // A HEAD request with a 5-second connect timeout. Any status from 200 to 399 counts as an
        // answer, and any exception counts as none.
        fun answers(ext: String) = runCatching {
            val connection = URL("${account.host}/live/${account.user}/${account.pass}/${channel.streamId}.$ext").openConnection() as HttpURLConnection
            connection.requestMethod = "HEAD"
            connection.connectTimeout = 5000
            try { connection.responseCode in 200..399 } finally { connection.disconnect() }
        }.getOrDefault(false)
        // Runs on the IO dispatcher. && short-circuits, so m3u8 is tried only when ts fails, and
        // the channel counts as HLS-only only when ts fails and m3u8 answers.
        val hlsOnly = withContext(Dispatchers.IO) { !answers("ts") && answers("m3u8") }
        // The identity check ignores a probe that started under an earlier repository. The mark is
        // set here and never cleared.
        if (hlsOnly && repository === repo) detectedLiveHlsFor = playlistId
    }

    // ---- Films and series ----
    var vodStreams by mutableStateOf<List<Movie>>(emptyList())
    var seriesList by mutableStateOf<List<Series>>(emptyList())
    var selectedVodCategoryId by mutableStateOf("")
    var selectedSeriesCategoryId by mutableStateOf("")
    var selectedMovie by mutableStateOf<Movie?>(null)
    var selectedSeries by mutableStateOf<Series?>(null)
    var movieInfo by mutableStateOf<MovieInfo?>(null)
    var seriesInfo by mutableStateOf<SeriesInfo?>(null)
    var moviePlots by mutableStateOf<Map<Int, String>>(emptyMap())
    val moviePlotJobs = mutableSetOf<Int>()
    /**
     * Results of searchVodCatalogue and searchSeriesCatalogue, taken from the cached search index.
     */
    var vodCatalogueSearch by mutableStateOf<List<Movie>>(emptyList())
    var seriesCatalogueSearch by mutableStateOf<List<Series>>(emptyList())
    private var vodJob: Job? = null
    private var seriesJob: Job? = null

    /** Films of one category: "-1" the favourites, "-2" the recently watched, else a server category. */
    fun fetchVodStreams(categoryId: String) {
        // The same order as fetchStreams: select first, then cancel the previous film job.
        selectedVodCategoryId = categoryId
        vodJob?.cancel()
        vodJob = viewModelScope.launch {
            loading("Films failed") {
                vodStreams = when (categoryId) {
                    "-1", "-2" -> {
                        // Both special groups download the whole film catalogue through an empty
                        // category id, then drop blocked categories.
                        val all = repository?.getVodStreams(username, password, "").orEmpty()
                            .filterNot { it.categoryId in parentalVodCategoryIds }
                        // Favourites keep the order of favoriteMovies. An id missing from the
                        // catalogue is skipped.
                        if (categoryId == "-1") favoriteMovies.value.mapNotNull { f -> all.firstOrNull { it.streamId == f.contentId } }
                        else watchHistory.value.filter { it.url.contains("/movie/") }.mapNotNull { h ->
                            all.firstOrNull { it.streamId.toString() == h.url.substringAfterLast('/').substringBeforeLast('.') }
                        }
                    }
                    else -> repository?.getVodStreams(username, password, categoryId).orEmpty()
                }
            }
        }
    }

    /** Series of one category; "-1" the favourites. */
    fun fetchSeries(categoryId: String) {
        selectedSeriesCategoryId = categoryId
        seriesJob?.cancel()
        seriesJob = viewModelScope.launch {
            loading("Series failed") {
                seriesList = if (categoryId == "-1") {
                    // As with films, favourites are looked up in the whole series catalogue after
                    // blocked categories are removed.
                    val all = repository?.getSeries(username, password, "").orEmpty().filterNot { it.categoryId in parentalSeriesCategoryIds }
                    favoriteSeries.value.mapNotNull { f -> all.firstOrNull { it.seriesId == f.contentId } }
                } else repository?.getSeries(username, password, categoryId).orEmpty()
            }
        }
    }

    fun fetchMovieDetail(movie: Movie) {
        selectedMovie = movie
        // Cleared first so the previous film's details never show under the new one.
        movieInfo = null
        viewModelScope.launch {
            // A failure gives null. When the server sends no movieData, the list item stands in
            // for it.
            movieInfo = runCatching { repository?.getVodInfo(username, password, movie.streamId) }.getOrNull()
                ?.let { it.copy(movieData = it.movieData ?: movie) }
        }
    }

    fun fetchSeriesDetail(series: Series) {
        selectedSeries = series
        // Cleared first for the same reason; a failure leaves it null.
        seriesInfo = null
        viewModelScope.launch {
            seriesInfo = runCatching { repository?.getSeriesInfo(username, password, series.seriesId) }.getOrNull()
        }
    }

    fun toggleFavoriteMovie() {
        // A no-op with no film selected.
        val movie = selectedMovie ?: return
        toggleMedia(movie.streamId, "movie")
    }

    fun toggleFavoriteSeries() {
        val series = selectedSeries ?: return
        toggleMedia(series.seriesId, "series")
    }

    private fun toggleMedia(contentId: Int, type: String) {
        // A no-op without an active playlist; the dao toggle decides whether to add or remove.
        val pid = currentPlaylistId.value ?: return
        viewModelScope.launch { playlistDao?.toggleMediaFavorite(FavoriteMedia(contentId, pid, type)) }
    }

    fun searchVodCatalogue(query: String) {
        // A blank query empties the results. Otherwise the first call builds the search index, and
        // the match ignores accents and case.
        viewModelScope.launch { vodCatalogueSearch = if (query.isBlank()) emptyList() else index().movies.filter { matches(it.name, query) } }
    }

    fun searchSeriesCatalogue(query: String) {
        viewModelScope.launch { seriesCatalogueSearch = if (query.isBlank()) emptyList() else index().series.filter { matches(it.name, query) } }
    }

    /** Remembers every film and series id of the playlist, so favourites of removed items get swept. */
    private suspend fun cacheCatalogue(index: SearchIndex) {
        // Each list replaces the cached ids of its type for this playlist before
        // deleteOrphanFavorites runs. The ids are those in the search index, which leaves out
        // blocked and hidden categories.
        val pid = currentPlaylistId.value ?: return
        cacheDao?.replaceCachedChannels(pid, index.channels.map { ChannelCacheEntity(it.streamId, pid) })
        cacheDao?.replaceCachedMedia(pid, "movie", index.movies.map { MediaCacheEntity(it.streamId, pid, "movie") })
        cacheDao?.replaceCachedMedia(pid, "series", index.series.map { MediaCacheEntity(it.seriesId, pid, "series") })
        playlistDao?.deleteOrphanFavorites()
    }

    // ---- Home ----
    var latestFhdMovies by mutableStateOf<List<VodStream>>(emptyList())
    var topDocumentaries by mutableStateOf<List<VodStream>>(emptyList())
    internal var homeTonightProgrammes by mutableStateOf<List<Pair<LiveStream, EpgProgram?>>>(emptyList())

    /** Reloads the home rows and the channels of the Home shelves. */
    fun refreshContent() {
        viewModelScope.launch {
            // loadCatchupStreams launches its own coroutine, so isLoading turns false without
            // waiting for it.
            isLoading = true
            try {
                fetchHomeData()
                loadCatchupStreams()
            } finally {
                isLoading = false
            }
        }
    }

    /** Drops the large catalogue lists after an OutOfMemoryError. */
    fun releaseCatalogueMemory() {
        // The Home rows, the film list and the search index are dropped; the index is rebuilt on
        // the next search.
        latestFhdMovies = emptyList()
        topDocumentaries = emptyList()
        vodStreams = emptyList()
        searchIndex = null
    }

    // ---- Search ----
    var searchResultsChannels by mutableStateOf<List<LiveStream>>(emptyList())
    var searchResultsMovies by mutableStateOf<List<Movie>>(emptyList())
    var searchResultsSeries by mutableStateOf<List<Series>>(emptyList())
    @set:JvmName("assignSearchIndexing")
    var isSearchIndexing by mutableStateOf(false)
        private set
    /**
     * Not started or cancelled anywhere here.
     */
    var searchJob: Job? = null
    private var searchIndex: SearchIndex? = null

    /** Everything of the playlist that search looks through. */
    class SearchIndex(val channels: List<LiveStream>, val movies: List<Movie>, val series: List<Series>)

    fun setSearchIndexing(value: Boolean) {
        isSearchIndexing = value
    }

    /**
     * Built once and kept until clearSessionState or releaseCatalogueMemory. Later changes to
     * parental control or hidden categories reach search only after that.
     */
    private suspend fun index(): SearchIndex = searchIndex ?: run {
        setSearchIndexing(true)
        try {
            // Holds hidden category ids as well as "channel:<id>" keys; both are compared with
            // each item's categoryId.
            val hiddenIds = hiddenCategories.value.mapTo(HashSet()) { it.categoryId }
            SearchIndex(
                repository?.getStreams(username, password, "").orEmpty().filterNot { it.categoryId in parentalLiveCategoryIds || it.categoryId in hiddenIds },
                repository?.getVodStreams(username, password, "").orEmpty().filterNot { it.categoryId in parentalVodCategoryIds || it.categoryId in hiddenIds },
                repository?.getSeries(username, password, "").orEmpty().filterNot { it.categoryId in parentalSeriesCategoryIds || it.categoryId in hiddenIds }
            ).also { searchIndex = it; cacheCatalogue(it) }
        } finally {
            // Reset in finally, so the indexing flag falls back even when a request throws; the
            // exception then reaches the caller with searchIndex still null.
            setSearchIndexing(false)
        }
    }

    /** Channels, films and series whose names hold the query, at most [SEARCH_LIMIT] of each. */
    suspend fun runSearch(query: String) {
        // A failed index build returns early and leaves the previous results in place.
        val index = runCatching { index() }.getOrNull() ?: return
        // Each kind is filtered on its own and capped at SEARCH_LIMIT.
        searchResultsChannels = index.channels.filter { matches(it.name, query) }.take(SEARCH_LIMIT)
        searchResultsMovies = index.movies.filter { matches(it.name, query) }.take(SEARCH_LIMIT)
        searchResultsSeries = index.series.filter { matches(it.name, query) }.take(SEARCH_LIMIT)
    }

    /** Fixed-size holder of the `limit` best items in [order]'s order. */
    class Newest<T>(private val limit: Int, private val order: Comparator<in T>) {
        /**
         * Heap with the worst kept item at its head. Capacity is limit + 1 because add
         * runs before poll.
         */
        private val heap = PriorityQueue<T>(limit + 1) { a, b -> order.compare(b, a) }

        /**
         * Example with limit 2 and descending ratings: offering 5 and 8 fills the heap, 3 is
         * skipped as not better than 5, and 9 is added, after which poll drops 5. A tie with the
         * worst is skipped, so the earlier item wins.
         */
        fun offer(item: T) {
            // Only the `limit` best items are kept; once the heap is full, skip anything
            // not better than the current worst.
            if (heap.size >= limit && order.compare(item, heap.peek()!!) >= 0) return
            // The heap briefly holds limit + 1 items here, which the capacity above allows for.
            heap.add(item)
            if (heap.size > limit) heap.poll()
        }

        /**
         * Best first: with limit 3 and descending ranks, ranks 5,1,9,7 give 9,7,5.
         */
        fun toList(): ArrayList<T> = heap.sortedWith(order).toCollection(ArrayList())
    }

    companion object {
        /**
         * SEARCH_LIMIT caps each result kind; RECALL_SIZE caps recallHistory; TOP_CHANNELS sizes
         * the third catch-up list.
         */
        const val SEARCH_LIMIT = 50
        const val RECALL_SIZE = 10
        const val TOP_CHANNELS = 10
        /**
         * Serves both as the type of a hidden channel and as the prefix of its stored id.
         */
        private const val HIDDEN_CHANNEL = "channel"

        /** Xtream sends EPG titles and descriptions in base64; text that is not base64 stays as it is. */
        fun decodeEpgText(text: String?): String {
            if (text.isNullOrBlank()) return ""
            // Base64.decode throws IllegalArgumentException on bad input, and runCatching then
            // returns the text unchanged. Null or blank input gives "".
            return runCatching { String(Base64.decode(text, Base64.DEFAULT), Charsets.UTF_8) }.getOrDefault(text)
        }

        /**
         * NFD splits accented letters into base letter plus mark, the regex removes the marks, and
         * lowercase finishes the folding. Example: "Épisode" becomes "episode".
         */
        private fun fold(text: String) =
            Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()

        /**
         * A null name never matches. The query is trimmed first, so a query of spaces folds to ""
         * and matches every name. Example: " ete " matches "Été".
         */
        fun matches(name: String?, query: String) = name != null && fold(name).contains(fold(query.trim()))

        fun factory(context: Context): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // The application context is used so that the view model never keeps an Activity
                // alive.
                val app = context.applicationContext
                val db = AppDatabase.getInstance(app)
                return MainViewModel(app, db.playlistDao(), AppSettings(app), db.cacheDao(), UpdateManager(app)) as T
            }
        }
    }
}

/** A catch-up programme ready to play. */
class CatchupPlayback(val url: String)

/**
 * One scan of the whole film catalogue feeds the rating heap, and also the newest heap when no
 * documentary category exists. The Tonight row takes the first eight channels of the first live
 * category with one guide request each. All three rows are assigned together on Main. Any
 * exception leaves the old rows, and an OutOfMemoryError drops the catalogue lists.
 */
private suspend fun MainViewModel.fetchHomeData() {
    try {
        // Matched as a case-insensitive substring, so any category whose name contains it
        // qualifies, and the first such category is used.
        val targetCategoryName = "Documentaire"
        val docuCategory = vodCategories.firstOrNull { 
            it.categoryName.contains(targetCategoryName, ignoreCase = true) 
        }
        
        // Ratings and added dates arrive as strings, and values that do not parse rank as 0.
        // Example: ratings "9", "abc" and "7.5" rank 9, 7.5, then "abc".
        val heroMovies = MainViewModel.Newest<VodStream>(15, compareByDescending { it.rating.toDoubleOrNull() ?: 0.0 })
        val latestMovies = MainViewModel.Newest<VodStream>(15, compareByDescending { it.added.toLongOrNull() ?: 0L })
        
        // Without a documentary category, the newest movies fill that row instead
        repository?.scanVodStreams(username, password) { stream ->
            heroMovies.offer(stream)
            if (docuCategory == null) latestMovies.offer(stream)
        }
        
        val heroMoviesList = heroMovies.toList()
        
        val docuMovies = if (docuCategory != null) {
            (repository?.getVodStreams(username, password, docuCategory.categoryId) ?: kotlin.collections.emptyList()).sortedByDescending { 
                it.added.toLongOrNull() ?: 0L 
            }.take(15)
        } else {
            latestMovies.toList()
        }
        
        val tonightProgrammes = mutableListOf<Pair<LiveStream, EpgProgram?>>()
        if (categories.isNotEmpty()) {
            val firstCat = categories[0]
            // Only the first category in server order is used.
            val streams = repository?.getStreams(username, password, firstCat.categoryId) ?: kotlin.collections.emptyList()
            for (stream in streams.take(8)) {
                // The first listing is taken as it comes, not the one on air that onAir would
                // pick. A failing request aborts the whole refresh through the catch below.
                val epg = repository?.getShortEpg(username, password, stream.streamId)
                tonightProgrammes.add(Pair(stream, epg?.epgListings?.firstOrNull()))
            }
        }
        
        // The three rows are written together on Main, so the screen never shows a mix of old and
        // new rows.
        withContext(Dispatchers.Main) {
            latestFhdMovies = heroMoviesList
            topDocumentaries = docuMovies
            homeTonightProgrammes = tonightProgrammes
        }
    } catch (e: CancellationException) {
        // Rethrow cancellation exceptions
        throw e
    } catch (e: Exception) {
        // Ignore other errors
    } catch (e: OutOfMemoryError) {
        // Frees the large lists so the next refresh starts from empty rows.
        releaseCatalogueMemory()
    }
}
