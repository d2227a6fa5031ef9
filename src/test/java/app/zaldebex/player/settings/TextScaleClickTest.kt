package app.zaldebex.player.settings

import app.zaldebex.player.ui.settings.textScaleClick
import org.junit.Assert.assertEquals
import org.junit.Test

class TextScaleClickTest {
    @Test
    fun staysWithinItsBoundsInSteps() {
        // A- at the minimum and A+ at the maximum leave the size where it is.
        assertEquals(0.80f, textScaleClick(0.80f, -1, 0.80f, 1.40f, 0.05f))
        assertEquals(1.40f, textScaleClick(1.40f, 1, 0.80f, 1.40f, 0.05f))
        // A step past a bound stops on the bound.
        assertEquals(1.40f, textScaleClick(1.38f, 1, 0.80f, 1.40f, 0.05f))
        assertEquals(0.80f, textScaleClick(0.82f, -1, 0.80f, 1.40f, 0.05f))
        // Steps inside the range land on exact hundredths, so repeated presses do not drift.
        assertEquals(1.00f, textScaleClick(0.95f, 1, 0.80f, 1.40f, 0.05f))
    }
}
