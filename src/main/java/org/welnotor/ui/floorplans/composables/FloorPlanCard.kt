/*
 * Shows one floor plan as a clickable list row with a coloured circular badge holding the name's
 * first letter, followed by the full name as a title. Tapping anywhere on the row hands the floor
 * plan's id, not the object, to the caller's callback.
 */
package org.welnotor.ui.floorplans.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.floorplan.FloorPlan

import org.welnotor.ui.components.DefaultTextTitle
import org.welnotor.ui.floorplans.PreviewDataProvider
import org.welnotor.util.toColor

@Composable
fun FloorPlanCard(floorPlan: FloorPlan, onItemClick: (String) -> Unit = {}) {
    // The padding comes before clickable in the chain, so the 16dp side margins sit outside the
    // touch area and only the inner part of the row reacts to taps.
    Row(
        modifier = Modifier.padding(horizontal = 16.dp)
            .fillMaxWidth()
            .clickable { onItemClick(floorPlan.id) },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The clip comes before the background, so the colour from toColor fills only the 38dp
        // circle rather than its square bounds.
        Box(modifier = Modifier
            .size(38.dp)
            .clip(CircleShape)
            .background(floorPlan.color.toColor()),
            contentAlignment = Alignment.Center
        ) {
            // The name must be non-empty, because first() throws on an empty string.
            Text(floorPlan.name.first().toString(), color = Color.White)
        }
        DefaultTextTitle(floorPlan.name, Modifier.padding(16.dp))
    }
}

/**
 * Renders the card with the sample floor plan from PreviewDataProvider and a no-op click handler.
 */
@Preview
@Composable
fun FloorPlanCardPreview() {
    FloorPlanCard(floorPlan = PreviewDataProvider.floorPlan, onItemClick = {})
}
