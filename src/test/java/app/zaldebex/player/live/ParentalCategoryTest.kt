/*
 * Checks isParentalCategory on fixed names: each name in the first list, with an adult marker in
 * any letter case or 18 beside a plus sign, must block, and each everyday genre must pass.
 */
package app.zaldebex.player.live

import app.zaldebex.player.isParentalCategory
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Which category names parental control blocks. */
class ParentalCategoryTest {
    @Test
    fun adultMarkersInAnyCaseBlockTheCategory() {
        listOf("Adultes XXX", "ADULT", "Films +18", "18+ Nuit", "Érotique").forEach { assertTrue(it, isParentalCategory(it)) }
        listOf("Généraliste", "Sport", "Info", "Documentaires").forEach { assertFalse(it, isParentalCategory(it)) }
    }
}
