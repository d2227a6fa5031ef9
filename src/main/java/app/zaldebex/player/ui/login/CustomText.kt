/*
 * Fits text to one line by feedback: each layout that overflows the width shrinks the stored
 * style, which recomposes and lays the text out again until it fits or the font reaches 6 sp.
 */
package app.zaldebex.player.ui.login

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.isUnspecified
import androidx.compose.ui.unit.sp

/**
 * Text that, with [autoResize], stays on one line: the font shrinks step by step until the text
 * fits the width.
 */
@Composable
fun CustomText(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = LocalTextStyle.current,
    color: Color = Color.Unspecified,
    autoResize: Boolean = false,
) {
    // Keyed on text and style, so a new text or style starts again from the given size instead of
    // the shrunken one.
    var fittedStyle by remember(text, style) { mutableStateOf(style) }
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = fittedStyle,
        maxLines = if (autoResize) 1 else Int.MAX_VALUE,
        softWrap = !autoResize,
        onTextLayout = { layout ->
            val size = if (fittedStyle.fontSize.isUnspecified) 14.sp else fittedStyle.fontSize
            if (autoResize && layout.didOverflowWidth && size.value > 6f) {
                // An unspecified size counts as 14 sp, so overflows step it to 12.6, then 11.34;
                // shrinking stops once the size is 6 sp or less.
                fittedStyle = fittedStyle.copy(fontSize = size * 0.9f)
            }
        },
    )
}
