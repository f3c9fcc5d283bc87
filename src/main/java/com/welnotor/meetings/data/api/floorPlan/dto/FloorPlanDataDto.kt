/*
 * Serializable holder for a floor plan's url and its hash string.
 */
package com.welnotor.meetings.data.api.floorPlan.dto

import kotlinx.serialization.Serializable

@Serializable
data class FloorPlanDataDto(
    val url: String,
    val hash: String,
)
