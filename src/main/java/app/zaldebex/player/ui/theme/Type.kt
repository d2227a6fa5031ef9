/*
 * Defines the Material type scale from two variable font resources. family builds one Font entry
 * per weight from the same resource and pins the font's weight axis to that weight. style packs
 * size, weight, family and line height into a TextStyle.
 */
package app.zaldebex.player.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.uhdplus.mob.R

// The type scale of TypeKt.java (compiled Java that javac can't build) in Kotlin.
@OptIn(ExperimentalTextApi::class)
private fun family(weights: IntArray, resId: Int) = FontFamily(weights.map {
    // Each entry sets the variable weight axis to the same number as its FontWeight, so the entry
    // for 700 renders at axis value 700. variationSettings needs the ExperimentalTextApi opt-in.
    Font(resId, FontWeight(it), variationSettings = FontVariation.Settings(FontVariation.weight(it)))
})

private val Display = family(intArrayOf(500, 700, 800), R.font.bricolage_grotesque)
private val Body = family(intArrayOf(400, 500, 700), R.font.dm_sans)

private fun style(size: Int, weight: FontWeight, family: FontFamily, line: Int) =
    TextStyle(fontSize = size.sp, fontWeight = weight, fontFamily = family, lineHeight = line.sp)

/**
 * Display, headline and title styles use the Display family; body and label styles use the Body
 * family. Every weight used here is one its family lists. Example: titleMedium is Bold (700) at
 * 15sp with a 19sp line height.
 */
val Typography = Typography(
    displayLarge = style(48, FontWeight.ExtraBold, Display, 52),
    displayMedium = style(40, FontWeight.ExtraBold, Display, 44),
    displaySmall = style(34, FontWeight.ExtraBold, Display, 38),
    headlineLarge = style(28, FontWeight.ExtraBold, Display, 32),
    headlineMedium = style(24, FontWeight.Bold, Display, 28),
    headlineSmall = style(22, FontWeight.Bold, Display, 26),
    titleLarge = style(18, FontWeight.Bold, Display, 22),
    titleMedium = style(15, FontWeight.Bold, Display, 19),
    bodyLarge = style(16, FontWeight.Normal, Body, 24),
    bodyMedium = style(14, FontWeight.Normal, Body, 20),
    bodySmall = style(12, FontWeight.Normal, Body, 16),
    labelLarge = style(14, FontWeight.Medium, Body, 20),
    labelMedium = style(12, FontWeight.Medium, Body, 16),
    labelSmall = style(11, FontWeight.Medium, Body, 14)
)
