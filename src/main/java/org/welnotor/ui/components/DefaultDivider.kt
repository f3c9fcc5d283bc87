/*
 * Thin wrapper over HorizontalDivider with app defaults of 0.5 dp thickness and the theme's
 * outlineVariant colour, both overridable.
 */
package org.welnotor.ui.components

import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Thin full-width line between list rows and sections.
 */
@Composable
fun DefaultDivider(
    modifier: Modifier = Modifier,
    thickness: Dp = 0.5.dp,
    color: Color = MaterialTheme.colorScheme.outlineVariant,
) {
    // The modifier passes through unchanged, so width and padding are left to the caller.
    HorizontalDivider(modifier = modifier, thickness = thickness, color = color)
}
