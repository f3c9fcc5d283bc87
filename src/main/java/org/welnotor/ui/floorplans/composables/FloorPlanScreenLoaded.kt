/*
 * Shows a loaded list of floor plans as a lazily built vertical list, with each entry a
 * FloorPlanCard followed by a divider inset 16 dp. Clicks go unchanged to the caller's String
 * callback.
 */
package org.welnotor.ui.floorplans.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.welnotor.meetings.data.model.floorplan.FloorPlan

import org.welnotor.ui.components.DefaultDivider

@Composable
fun FloorPlanScreenLoaded(
    floorPlanList: List<FloorPlan> = listOf(),
    onItemClick: (String) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyColumn {
            // Rows are built by index, so floorPlanList[it] stays within 0 until size, and an
            // empty list makes no rows.
            items(floorPlanList.size) {
                FloorPlanCard(floorPlanList[it], onItemClick)
                // The divider follows every card, the last one included.
                DefaultDivider(Modifier.padding(horizontal = 16.dp, vertical = 0.dp))
            }
        }
    }
}

@Preview
@Composable
fun FloorPlanScreenLoadedPreview() {
    // An empty list previews a blank screen.
    FloorPlanScreenLoaded(emptyList()) {}
}
