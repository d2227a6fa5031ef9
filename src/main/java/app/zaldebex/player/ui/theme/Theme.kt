/*
 * Builds the app's single dark Material colour scheme from the ColorKt values and wraps content in
 * it together with the app Typography. A focus-border modifier uses the same accent colour.
 */
package app.zaldebex.player.ui.theme

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

// The colours of ColorKt.java as Compose Colors, for Kotlin callers.
val FireRed = Color(ColorKt.FireRed.toULong())
/**
 * Color(ULong) treats the number as an already packed Compose colour value, not as an ARGB Int.
 */
val SurfaceDark = Color(ColorKt.SurfaceDark.toULong())
val PanelBorder = Color(ColorKt.PanelBorder.toULong())
val OnAccent = Color(ColorKt.OnAccent.toULong())

/**
 * Roles not set here keep the darkColorScheme defaults. onBackground and onSurface share one text
 * colour.
 */
private val DarkColors = darkColorScheme(
    primary = Color(ColorKt.CyanAccent.toULong()),
    onPrimary = OnAccent,
    primaryContainer = Color(ColorKt.CyanContainer.toULong()),
    secondary = FireRed,
    background = Color(ColorKt.DarkBackground.toULong()),
    onBackground = Color(ColorKt.TextPrimary.toULong()),
    surface = SurfaceDark,
    onSurface = Color(ColorKt.TextPrimary.toULong()),
    surfaceVariant = Color(ColorKt.SurfaceElevated.toULong()),
    onSurfaceVariant = Color(ColorKt.TextSecondary.toULong()),
    outline = PanelBorder,
    tertiary = Color(ColorKt.OkGreen.toULong())
)

@Composable
fun ZaldebexTheme(content: @Composable () -> Unit) {
    // The dark scheme is applied whatever the system theme is.
    MaterialTheme(colorScheme = DarkColors, typography = Typography, content = content)
}

/** A focused item gets a glowing accent border. */
fun Modifier.focusGlow(focused: Boolean): Modifier =
    if (focused) border(2.dp, Color(ColorKt.CyanAccent.toULong()), RoundedCornerShape(12.dp)) else this
