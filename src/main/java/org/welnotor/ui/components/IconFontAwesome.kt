/*
 * Draws one Font Awesome glyph as centered text, turning a hex code point string into its
 * character and applying the given size, color and weight.
 */
package org.welnotor.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import org.apache.commons.text.StringEscapeUtils
import org.welnotor.theme.fontAwesomeFamily

@Composable
fun IconFontAwesome(
    unicode: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit = 14.sp,
    color: Color = Color.Unspecified,
    fontWeight: FontWeight = FontWeight.Light
) {
    // An empty code draws nothing, so the escape below always has digits after the prefix.
    if (unicode.isNotEmpty()) {
        Text(
            text = StringEscapeUtils.unescapeJava("\\u${unicode}"),
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = fontAwesomeFamily,
            textAlign = TextAlign.Center,
        )
    }
}

@Preview
@Composable
fun IconFontAwesomePreview() {
    IconFontAwesome("f12a")
}
