/*
 * Checks the player's pure helper functions with fixed numbers. It covers how far a held remote
 * key seeks on each repeat, how times are printed, when the system player is used for live, and
 * which URLs the player route treats as live.
 */
package app.zaldebex.player.player

import app.zaldebex.player.isLiveStreamUrl
import app.zaldebex.player.ui.player.formatTime
import app.zaldebex.player.ui.player.remoteSeekStepMs
import app.zaldebex.player.ui.player.useSystemLivePlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Rules of the player: remote seek steps, time labels, engine choice. */
class PlayerRulesTest {
    @Test
    fun remoteSeekAcceleratesWhileHeld() {
        // First press 10 s; odd repeats skip; the step grows with the hold time.
        assertEquals(10_000L, remoteSeekStepMs(0, 0L, 3_600_000L))
        // Repeat 3 is odd, so it seeks 0.
        assertEquals(0L, remoteSeekStepMs(3, 2_000L, 3_600_000L))
        // Held 1 s gives a 10 s step, 2 s gives 30 s and 4 s gives 60 s.
        assertEquals(10_000L, remoteSeekStepMs(2, 1_000L, 3_600_000L))
        assertEquals(30_000L, remoteSeekStepMs(4, 2_000L, 3_600_000L))
        assertEquals(60_000L, remoteSeekStepMs(6, 4_000L, 3_600_000L))
        // After 5 s: 2 min, or a 40th of a long film.
        assertEquals(120_000L, remoteSeekStepMs(8, 6_000L, 3_600_000L))
        // 12_000_000 / 40 = 300_000, which is above 2 min; for the one-hour film a 40th is only
        // 90_000, so 120_000 wins.
        assertEquals(300_000L, remoteSeekStepMs(8, 6_000L, 12_000_000L))
    }

    @Test
    fun formatTimeShowsHoursOnlyWhenNeeded() {
        assertEquals("0:00", formatTime(0L))
        assertEquals("0:00", formatTime(-5_000L))
        // Seconds are truncated: 65_999 ms is 65 s, printed as 1:05.
        assertEquals("1:05", formatTime(65_999L))
        assertEquals("59:59", formatTime(3_599_000L))
        // 3_725_000 ms is 1 h 2 min 5 s, so the hours field appears.
        assertEquals("1:02:05", formatTime(3_725_000L))
    }

    @Test
    fun systemPlayerOnlyForSystemEngineOnRemoteSources() {
        assertTrue(useSystemLivePlayer("system", true, false, true))
        assertFalse(useSystemLivePlayer("exo", true, false, true))
        assertFalse(useSystemLivePlayer("system", true, true, true))
        assertFalse(useSystemLivePlayer("system", false, false, true))
    }

    @Test
    fun liveOrVodDecisionOfThePlayerRoute() {
        val h = "http://h:80"
        assertTrue(isLiveStreamUrl("$h/live/u/p/101.ts"))
        assertTrue(isLiveStreamUrl("$h/LIVE/u/p/101.ts"))
        assertTrue(isLiveStreamUrl("$h/hls/chaine.M3U8?token=1"))
        // The path segment and the extension match in any case, and an m3u8 URL counts as live
        // except under movie, series or timeshift.
        assertFalse(isLiveStreamUrl("$h/movie/u/p/201.m3u8"))
        assertFalse(isLiveStreamUrl("$h/Series/u/p/301.m3u8"))
        assertFalse(isLiveStreamUrl("$h/timeshift/u/p/60/2024-01-01:10-00/101.m3u8"))
        assertFalse(isLiveStreamUrl("$h/movie/u/p/201.mp4"))
    }
}
