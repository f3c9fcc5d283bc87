package org.welnotor.ui.floorplandetails

import com.welnotor.meetings.data.model.floorplan.FloorPlan

import org.welnotor.ui.common.ContentState

/**
 * Immutable state of the floor plan detail: the floor plan and the file to download for it.
 */
data class FloorPlanDetailUIState(
    val contentState: ContentState = ContentState.LOADING,
    val floorPlan: FloorPlan? = null,
    val downloadFile: DownloadFile? = null
)
