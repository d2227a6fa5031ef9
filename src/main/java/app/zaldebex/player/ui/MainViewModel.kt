package app.zaldebex.player.ui

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.zaldebex.player.data.local.AppDatabase
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.data.local.PlaylistDao
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.VodStream
import app.zaldebex.player.data.repository.XtreamRepository
import app.zaldebex.player.isParentalCategory
import app.zaldebex.player.utils.ActivationManager
import java.util.PriorityQueue
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext

class MainViewModel(
    val appContext: Context,
    val playlistDao: PlaylistDao?,
    val appSettings: AppSettings?
) : ViewModel() {
    var repository: XtreamRepository? = null
    var host = ""
    var username = ""
    var password = ""

    var categories by mutableStateOf<List<Category>>(emptyList())
    var vodCategories by mutableStateOf<List<Category>>(emptyList())
    var seriesCategories by mutableStateOf<List<Category>>(emptyList())

    var isAutoLoggingIn by mutableStateOf(false)

    val parentalControlEnabled: StateFlow<Boolean> =
        (appSettings?.parentalControl ?: emptyFlow()).stateIn(viewModelScope, SharingStarted.Eagerly, false)
    var parentalLiveCategoryIds = emptySet<String>()
    var parentalVodCategoryIds = emptySet<String>()
    var parentalSeriesCategoryIds = emptySet<String>()

    internal var _homeHeroMovies by mutableStateOf<List<VodStream>>(emptyList())
    internal var _homeDocuMovies by mutableStateOf<List<VodStream>>(emptyList())
    internal var _homeTonightProgs by mutableStateOf<List<Pair<LiveStream, EpgProgram?>>>(emptyList())

    var activationManager: ActivationManager? = null
        private set

    fun attachActivationManager(manager: ActivationManager) {
        activationManager = manager
    }

    /** Blocks the adult categories of each section while parental control is on. */
    fun applyParentalFilter(enabled: Boolean) {
        fun ids(cats: List<Category>) =
            if (enabled) cats.filter { isParentalCategory(it.categoryName) }.mapTo(LinkedHashSet()) { it.categoryId } else emptySet()
        parentalLiveCategoryIds = ids(categories)
        parentalVodCategoryIds = ids(vodCategories)
        parentalSeriesCategoryIds = ids(seriesCategories)
    }

    /** Drops the large catalogue lists after an OutOfMemoryError. */
    fun releaseCatalogueMemory() {
        _homeHeroMovies = emptyList()
        _homeDocuMovies = emptyList()
    }

    /** Fixed-size holder of the `limit` best items in [order]'s order. */
    class Newest<T>(private val limit: Int, private val order: Comparator<in T>) {
        /**
         * Heap with the worst kept item at its head. Capacity is limit + 1 because add
         * runs before poll.
         */
        private val heap = PriorityQueue<T>(limit + 1) { a, b -> order.compare(b, a) }

        fun add(item: T) {
            // Only the `limit` best items are kept; once the heap is full, skip anything
            // not better than the current worst.
            if (heap.size >= limit && order.compare(item, heap.peek()!!) >= 0) return
            heap.add(item)
            if (heap.size > limit) heap.poll()
        }

        /**
         * Best first: with limit 3 and descending ranks, ranks 5,1,9,7 give 9,7,5.
         */
        fun toList(): ArrayList<T> = heap.sortedWith(order).toCollection(ArrayList())
    }

    companion object {
        fun factory(context: Context): ViewModelProvider.Factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val app = context.applicationContext
                return MainViewModel(app, AppDatabase.getInstance(app).playlistDao(), AppSettings(app)) as T
            }
        }
    }
}

private suspend fun MainViewModel.fetchHomeData() {
    try {
        val targetCategoryName = "Documentaire"
        val docuCategory = vodCategories.firstOrNull { 
            it.categoryName.contains(targetCategoryName, ignoreCase = true) 
        }
        
        // Ratings that fail to parse rank as 0.0, so they sort last.
        val heroMovies = MainViewModel.Newest<VodStream>(15, compareByDescending { it.rating.toDoubleOrNull() ?: 0.0 })
        val latestMovies = MainViewModel.Newest<VodStream>(15, compareByDescending { it.added.toLongOrNull() ?: 0L })
        
        // Without a documentary category, the newest movies fill that row instead
        repository?.scanVodStreams(username, password) { stream ->
            heroMovies.add(stream)
            if (docuCategory == null) latestMovies.add(stream)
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
            val streams = repository?.getStreams(username, password, firstCat.categoryId) ?: kotlin.collections.emptyList()
            // At most eight channels, each costing one EPG request.
            for (stream in streams.take(8)) {
                val epg = repository?.getShortEpg(username, password, stream.streamId)
                // A channel without listings is kept, paired with null.
                tonightProgrammes.add(Pair(stream, epg?.epgListings?.firstOrNull()))
            }
        }
        
        // All three home fields are set together on the main thread, only after every fetch
        // succeeds; any failure leaves the previous values.
        withContext(Dispatchers.Main) {
            _homeHeroMovies = heroMoviesList
            _homeDocuMovies = docuMovies
            _homeTonightProgs = tonightProgrammes
        }
    } catch (e: CancellationException) {
        // Rethrow cancellation exceptions
        throw e
    } catch (e: Exception) {
        // Ignore other errors
    } catch (e: OutOfMemoryError) {
        // OutOfMemoryError is an Error, not an Exception, so the earlier catch never takes it.
        releaseCatalogueMemory()
    }
}
