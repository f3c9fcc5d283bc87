/*
 * Draws a bold, primary-coloured heading across the full row width, with 8 dp padding at the sides
 * and 10 dp above and below.
 */
package org.welnotor.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Group heading of a list. It has an opaque background, so rows scroll under it unseen.
 */
@Composable
fun StickyHeader(
    text: String,
    modifier: Modifier = Modifier,
) {
    // The background is applied before the padding, so the padded area is filled as well and
    // leaves no gap for rows to show through.
    Text(
        text = text,
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = 8.dp, vertical = 10.dp),
        color = MaterialTheme.colorScheme.primary,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleSmall,
    )
}
