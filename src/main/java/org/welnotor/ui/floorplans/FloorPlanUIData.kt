/*
 * Immutable state of the floor plan list: load status and the visible floor plans.
 */
package org.welnotor.ui.floorplans

import com.welnotor.meetings.data.model.floorplan.FloorPlan

import org.welnotor.ui.common.ContentState

data class FloorPlanUIData(
    val loading: ContentState = ContentState.LOADING,
    val floorPlans: List<FloorPlan> = emptyList()
)
