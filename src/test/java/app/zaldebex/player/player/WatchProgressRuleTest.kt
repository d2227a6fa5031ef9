/*
 * Builds a MainViewModel on an in-memory Room database and passes four entries to
 * persistWatchProgress. Only one of the four has both a position and a duration above 0. The test
 * then polls the history table until a row appears.
 */
package app.zaldebex.player.player

import android.content.Context
import androidx.media3.common.C
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.zaldebex.player.data.local.AppDatabase
import app.zaldebex.player.data.local.AppSettings
import app.zaldebex.player.ui.MainViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** MainViewModel.persistWatchProgress: saved only with a position and a duration above 0. */
@RunWith(RobolectricTestRunner::class)
class WatchProgressRuleTest {
    @Test
    fun progressIsSavedOnlyWithPositionAndDuration() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
        val vm = MainViewModel(context, db.playlistDao(), AppSettings(context), db.cacheDao())
        vm.persistWatchProgress("u0", "Début", null, 0L, 5_000L)
        // C.TIME_UNSET is the negative constant media3 uses for an unknown duration, so it is
        // rejected like 0.
        vm.persistWatchProgress("u1", "Durée inconnue", null, 1_000L, C.TIME_UNSET)
        vm.persistWatchProgress("u2", "Durée nulle", null, 1_000L, 0L)
        // The empty title is stored as "Contenu en cours", as the expected row below shows.
        vm.persistWatchProgress("u3", "", null, 1_000L, 5_000L)
        val end = System.currentTimeMillis() + 20_000
        var saved = emptyList<String>()
        while (saved.isEmpty() && System.currentTimeMillis() < end) {
            // The save completes later, not during the call, so the main looper is idled before
            // each read.
            ShadowLooper.idleMainLooper()
            saved = runBlocking { db.cacheDao().getWatchHistory().first() }.map { "${it.url} ${it.title} ${it.positionMs}/${it.durationMs}" }
        }
        assertEquals(listOf("u3 Contenu en cours 1000/5000"), saved)
        db.close()
    }
}
