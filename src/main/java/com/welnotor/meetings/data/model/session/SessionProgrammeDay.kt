package com.welnotor.meetings.data.model.session

/**
 * Keeps start and end times as unparsed strings; only the location name is required.
 */
data class SessionProgrammeDay(
    val startDate: String?,
    val endDate: String?,
    val location: String,
    val locationId: String?,
    val floorPlanColor: String?
)
