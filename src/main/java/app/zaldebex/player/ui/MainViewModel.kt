package app.zaldebex.player.ui

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.VodStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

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
