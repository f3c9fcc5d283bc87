/*
 * Draws a small bordered label that can show a prefix, a coloured square marker and the main text
 * in one row, and runs an optional callback when tapped. Tag builds one modifier chain and lays
 * its parts out left to right, SquareShape supplies the marker and TagPreview renders a sample for
 * the IDE preview.
 */
package org.welnotor.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

/**
 * @param text: The text to show on the tag.
 * @param textStyle: Text style of the tag.
 * @param textColor: Text color of the tag.
 * @param borderColor: Border color of the tag.
 * @param backgroundColor: Background color of the tag.
 * @param allCaps: Displays text in all upper case.
 */
@Composable
fun Tag(
    text: String = "", textStyle: TextStyle = MaterialTheme.typography.labelMedium,
    textColor: Color = MaterialTheme.colorScheme.primary,
    borderColor: Color = MaterialTheme.colorScheme.primary,
    backgroundColor: Color = Color.Transparent,
    allCaps: Boolean = false,
    hasCircle: Boolean = false,
    circleColor: Color = Color.Yellow,
    onTagClicked: (() -> Unit)? = null,
    preText: String? = null
) {

    // With allCaps set, "Small Tag" becomes "SMALL TAG"; the original text is kept as it is
    // otherwise.
    val txt = if (allCaps) text.uppercase() else text

    // Border and background come before padding, so the 8dp by 2dp padding sits inside the border;
    // clickable comes after padding, so taps are caught only inside that padding.
    val mod = Modifier
        .border(1.dp, borderColor, MaterialTheme.shapes.small)
        .background(backgroundColor, MaterialTheme.shapes.small)
        .padding(horizontal = 8.dp, vertical = 2.dp)
        .clickable {
            // The tag is always clickable, so with a null callback a tap is taken but does
            // nothing.
            onTagClicked?.let {
                it.invoke()
            }
        }

    Row(
        modifier = mod,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        // A preText of "Web" is drawn as "Web | " ahead of the main text, in the same colour and
        // style.
        preText?.let {
            Text(
                text = "$it | ", color = textColor,
                fontWeight = FontWeight.Light, maxLines = 1, style = textStyle
            )
        }
        // The marker is a 12dp square followed by a 5dp gap before the text.
        if (hasCircle) {
            SquareShape(circleColor)
            Spacer(modifier = Modifier.padding(start = 5.dp))
        }
        // maxLines is 1, so long text stays on a single line.
        Text(
            text = txt, color = textColor,
            fontWeight = FontWeight.Light, maxLines = 1, style = textStyle
        )
    }


}

@Composable
fun SquareShape(color: Color) {
    Box(
        Modifier
            .size(12.dp) // size will apply to both width and height
            .background(color, RectangleShape)
    )
}

@Preview
@Composable
fun TagPreview() {
    Tag("Small Tag", allCaps = true)
}
