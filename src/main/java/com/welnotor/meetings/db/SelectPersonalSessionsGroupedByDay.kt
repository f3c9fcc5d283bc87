/*
 * Carries one row of per-day session data: the day key and label are always required, while every
 * session field, including its PersonalProgrammeState, may be null.
 */
package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * As a data class, its generated equals, hashCode and copy cover all nineteen constructor fields.
 */
data class SelectPersonalSessionsGroupedByDay(
    val dayId: String,
    val day: String,
    val id: String?,
    val codeShort: String?,
    val name: String?,
    val subtitle: String?,
    val programmeTypeName: String?,
    val programmeTypeId: String?,
    val sessionLocation: String?,
    val locationId: String?,
    val sessionStartTime: String?,
    val sessionEndTime: String?,
    val startTimeAttendance: String?,
    val endTimeAttendance: String?,
    val sessionDay: String?,
    val timeClusterId: String?,
    val floorPlanColor: String?,
    val floorPlanName: String?,
    val personalProgrammeState: PersonalProgrammeState?,
)
