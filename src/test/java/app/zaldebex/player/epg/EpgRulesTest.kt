package app.zaldebex.player.epg

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.ui.epg.epgDayProgrammes
import app.zaldebex.player.ui.epg.epgDayWindow
import app.zaldebex.player.ui.epg.epgProgrammeToSelect
import app.zaldebex.player.ui.epg.formatEpgTime
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The guide's rules as EPGScreen.kt computes them: day window, on-air pick, time labels. */
class EpgRulesTest {
    private fun programme(start: Long?, stop: Long?) =
        EpgProgram(startTimestamp = start?.toString(), stopTimestamp = stop?.toString())

    @Test
    fun dayWindowHoldsTheProgrammesStartingThatDay() {
        val (start, end) = epgDayWindow(0)
        assertTrue(System.currentTimeMillis() in start until end)
        val midnight = Calendar.getInstance().apply { timeInMillis = start }
        assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY) + midnight.get(Calendar.MINUTE))
        assertEquals(start, epgDayWindow(-1).second)
        assertEquals(end, epgDayWindow(1).first)

        val s = start / 1000
        val e = end / 1000
        val programmes = listOf(
            programme(s + 3600, null), programme(e, null), programme(s - 1800, null),
            programme(e - 1, null), programme(s, null), programme(null, null),
            EpgProgram(startTimestamp = "abc"),
        )
        // Sorted by start; the first second of the next day, yesterday's 23:30 and missing starts are left out.
        assertEquals(listOf("$s", "${s + 3600}", "${e - 1}"),
            epgDayProgrammes(programmes, start, end).map { it.startTimestamp })
    }

    @Test
    fun onAirPickAtTheEdges() {
        val now = 1_700_000_000L
        val endedNow = programme(now - 1800, now)
        val startsNow = programme(now, now + 1800)
        val later = programme(now + 1800, now + 3600)
        // A programme ending exactly now is over; the one starting now is on air.
        assertEquals(1, epgProgrammeToSelect(listOf(endedNow, startsNow, later), null, now))
        assertEquals(-1, epgProgrammeToSelect(listOf(endedNow, later), null, now))
        // The focused start wins over the programme on air; an unknown one falls back to it.
        assertEquals(2, epgProgrammeToSelect(listOf(endedNow, startsNow, later), "${now + 1800}", now))
        assertEquals(1, epgProgrammeToSelect(listOf(endedNow, startsNow, later), "1", now))
        // A missing stop is never on air.
        assertEquals(-1, epgProgrammeToSelect(listOf(programme(now - 60, null)), null, now))
    }

    @Test
    fun timeFormatWithMissingTimestamps() {
        val saved = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        try {
            val p = EpgProgram(start = "2024-01-01 20:00:00", end = " ", startTimestamp = "5400", stopTimestamp = null)
            assertEquals("01:30", formatEpgTime(p, isStop = false))
            // No stop timestamp and a blank raw end.
            assertEquals("--:--", formatEpgTime(p, isStop = true))
            // A non-numeric timestamp shows the raw value.
            assertEquals("20:00", formatEpgTime(EpgProgram(start = "20:00", startTimestamp = "abc"), isStop = false))
        } finally {
            TimeZone.setDefault(saved)
        }
    }
}
