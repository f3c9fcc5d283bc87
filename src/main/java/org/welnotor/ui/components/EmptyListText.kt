/*
 * Shows a light, single-line placeholder label for an empty list, with text defaulting to the
 * no_sessions string resource, and previews it.
 */
package org.welnotor.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import org.welnotor.R

/**
 * The padding is fixed and there is no modifier parameter, so callers cannot change it; maxLines =
 * 1 cuts longer text to one line.
 */
@Composable
fun EmptyListText(text: String = stringResource(id = R.string.no_sessions)) = Text(
    text,
    modifier = Modifier.padding(start = 8.dp, top = 10.dp, end = 0.dp, bottom = 10.dp),
    fontWeight = FontWeight.Light,
    maxLines = 1,
    style = MaterialTheme.typography.labelMedium
)

@Preview(showBackground = true)
@Composable
private fun EmptyListTextPreview() {
    EmptyListText()
}
