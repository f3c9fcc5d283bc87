/*
 * Draws bold title text with Material 3, with optional alignment and a style that defaults to the
 * theme's titleMedium.
 */
package org.welnotor.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

@Composable
fun DefaultTextTitle(
    text: String,
    modifier: Modifier = Modifier,
    textAlign: TextAlign? = null,
    style: TextStyle = MaterialTheme.typography.titleMedium
) {
    // The explicit bold fontWeight overrides any weight in style, and a null textAlign falls back
    // to the style's own alignment.
    Text(
        text = text,
        modifier = modifier,
        fontWeight = FontWeight.Bold,
        textAlign = textAlign,
        style = style
    )
}
