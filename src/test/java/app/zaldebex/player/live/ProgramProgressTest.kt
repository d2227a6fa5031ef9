/*
 * Checks programProgress, which turns an EPG programme's start and stop timestamps and a current
 * time into the progress bar's fraction from 0 to 1.
 */
package app.zaldebex.player.live

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.ui.channels.programProgress
import org.junit.Assert.assertEquals
import org.junit.Test

/** The share of the programme on air that the channel rows and the details panel draw. */
class ProgramProgressTest {
    @Test
    fun missingOrInvertedTimestampsGiveAnEmptyBar() {
        assertEquals(0f, programProgress(null, 2800), 0f)
        assertEquals(0f, programProgress(EpgProgram(startTimestamp = "1000", stopTimestamp = null), 2800), 0f)
        assertEquals(0f, programProgress(EpgProgram(startTimestamp = "4600", stopTimestamp = "1000"), 2800), 0f)
    }

    @Test
    fun progressIsTheAiredShareClampedToOne() {
        // Start 1000, stop 4600, now 2800: 1800 of 3600 have passed, so the fraction is 0.5.
        assertEquals(0.5f, programProgress(EpgProgram(startTimestamp = "1000", stopTimestamp = "4600"), 2800), 0.0001f)
        // Now 9000 would give 8000/3600, about 2.2, which is clamped to 1.
        assertEquals(1f, programProgress(EpgProgram(startTimestamp = "1000", stopTimestamp = "4600"), 9000), 0f)
    }
}
