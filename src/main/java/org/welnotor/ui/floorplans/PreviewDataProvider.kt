/*
 * Supplies one fixed, visible floor plan with no icon or URL; as a Kotlin object it is built once,
 * on first access, and shared by every caller.
 */
package org.welnotor.ui.floorplans

import com.welnotor.meetings.data.model.floorplan.FloorPlan

/**
 * Sample data for the floor plan previews.
 */
object PreviewDataProvider {
    val floorPlan = FloorPlan(
        id = "1",
        name = "Ground floor",
        color = "#005A9C",
        icon = null,
        url = null,
        hash = "",
        sortOrder = 0,
        visible = true,
    )
}
