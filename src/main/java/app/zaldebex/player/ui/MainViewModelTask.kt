/*
 * Runs one view-model task chosen by mode and returns its result as Any, so callers must cast it.
 * Modes 1 to 3 fetch categories with the model's username and password, and give an empty list
 * when there is no repository. Mode 4 reports whether the playlist store is missing or empty. Mode
 * 5 writes default settings and rebuilds the repository. Mode 6 and higher reload the "-1" VOD or
 * series list, but only when the given playlist is still current.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.repository.XtreamRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.firstOrNull

/**
 * playlistId is read only by mode 6 and higher, and defaults to 0.
 */
class MainViewModelTask(private val mode: Int, private val model: MainViewModel, private val playlistId: Int = 0) {

    suspend fun run(): Any {
        return when (mode) {
            0 -> autoLogin()
            1 -> model.repository?.getCategories(model.username, model.password) ?: emptyList<Any>()
            2 -> model.repository?.getSeriesCategories(model.username, model.password) ?: emptyList<Any>()
            3 -> model.repository?.getVodCategories(model.username, model.password) ?: emptyList<Any>()
            // Gives true when the DAO is null, when the flow ends without emitting, or when its
            // first list is empty.
            4 -> model.playlistDao?.getAllPlaylists()?.firstOrNull().isNullOrEmpty()
            5 -> {
                val settings = model.appSettings
                settings?.setDnsProvider("System")
                settings?.setCheckUpdates(true)
                settings?.setAutoLogin(true)
                settings?.setNetworkBuffer("medium")
                settings?.setPreferredSubtitleLang("fra")
                settings?.setShowHomeBanner(true)
                settings?.setShowContinueWatching(true)
                settings?.setShowTopDocumentaries(true)
                settings?.setShowRecentMovies(false)
                settings?.setParentalControl(false)
                settings?.setLiveOverlayTextScale(1.0f)
                // The repository is rebuilt with the "System" DNS that was just stored, but only
                // when a host is known.
                if (model.host.isNotEmpty()) {
                    model.repository = XtreamRepository(model.host, "System", model.appContext)
                }
                Unit
            }
            6 -> {
                // Skips the reload if the user has since switched playlist or picked another
                // category.
                if (model.currentPlaylistId.value == playlistId && model.selectedVodCategoryId == "-1") {
                    model.fetchVodStreams("-1")
                }
                Unit
            }
            else -> {
                if (model.currentPlaylistId.value == playlistId && model.selectedSeriesCategoryId == "-1") {
                    model.fetchSeries("-1")
                }
                Unit
            }
        }
    }

    private suspend fun autoLogin() {
        try {
            // A missing setting, or a flow with no value, counts as auto-login being on.
            val autoLogin = model.appSettings?.autoLogin?.firstOrNull() ?: true
            if (autoLogin) {
                model.checkAutoLogin()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            model.setError("Auto-login failed")
        } finally {
            // Cleared on success, on failure and on cancellation alike.
            model.isAutoLoggingIn = false
        }
    }
}
