/*
 * Copies a list of results into MainViewModel state, and the integer mode chooses which state it
 * feeds. Mode 0 stores EPG programs, mode 1 picks a default catchup stream, and mode 2 stores the
 * catchup streams and their availability flag. Any other mode stores the top channels and may
 * start a live-format probe in the background, at most once per playlist.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.model.LiveStream
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class MainViewModelEpgUpdate(private val mode: Int, private val model: MainViewModel, private val list: List<LiveStream>) {

    suspend fun run() {
        when (mode) {
            @Suppress("UNCHECKED_CAST")
            0 -> model.epgPrograms = list as List<app.zaldebex.player.data.model.EpgProgram>
            1 -> {
                // Runs only when nothing is selected yet, so an existing choice is kept; if stream
                // 7 is playing and the list holds stream 7, that stream is chosen, otherwise the
                // first entry is.
                if (model.selectedCatchupStream == null && list.isNotEmpty()) {
                    val id = model.playingLiveStreamId ?: model.selectedLiveStreamId
                    model.selectCatchupStream(list.firstOrNull { id != null && it.streamId == id } ?: list.first())
                }
            }
            2 -> {
                model.catchupStreams = list
                model.hasCatchupAvailable = list.isNotEmpty()
            }
            else -> {
                model.topChannels = list
                // Probe the live stream format of the first channel once per playlist.
                val probeChannel = list.firstOrNull()
                if (probeChannel != null) {
                    val pid = model.currentPlaylistId.value
                    val repo = model.repository
                    if (pid != null && repo != null) {
                        val account = model.liveFormatAccount()
                        // The flag is set before launching so a later call for the same playlist
                        // starts no second probe; the probe runs in viewModelScope, so run returns
                        // without waiting for it.
                        if (account != null && model.liveFormatProbedFor != pid) {
                            model.liveFormatProbedFor = pid
                            model.viewModelScope.launch {
                                model.detectLiveFormat(
                                    account = account,
                                    playlistId = pid,
                                    channel = probeChannel,
                                    repo = repo,
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}
