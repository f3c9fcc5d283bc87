/*
 * Holds one session as a flat, immutable record with its code, names, location, start and end
 * times, attendance times, day, time cluster, floor plan and the user's personal programme state.
 */
package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Data class equality compares every field, so two views that differ only in
 * personalProgrammeState count as unequal.
 */
data class ExtendedPersonalSessionView(
    val id: String,
    val codeShort: String,
    val name: String,
    val subtitle: String?,
    val programmeTypeName: String?,
    val programmeTypeId: String,
    val sessionLocation: String,
    val locationId: String?,
    val sessionStartTime: String?,
    val sessionEndTime: String?,
    val startTimeAttendance: String?,
    val endTimeAttendance: String?,
    val sessionDay: String,
    val timeClusterId: String,
    val floorPlanColor: String?,
    val floorPlanName: String?,
    val personalProgrammeState: PersonalProgrammeState)
