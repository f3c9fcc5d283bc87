/*
 * Carries one flattened row for a session list as a single immutable value, combining the
 * session's text with its programme type, location, schedule times, day, time cluster and personal
 * programme state.
 */
package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * The times are nullable strings, so any reader parses them itself; isPersonal is a nullable
 * String, held apart from the typed personalProgrammeState.
 */
data class SessionListView(
    val id: String,
    val codeShort: String,
    val name: String,
    val subtitle: String?,
    val isPersonal: String?,
    val personalProgrammeState: PersonalProgrammeState?,
    val programmeTypeName: String?,
    val programmeTypeId: String,
    val programmeTypeSortOrder: Int,
    val programmeGroupId: String,
    val locationId: String?,
    val sessionLocation: String,
    val sessionStartTime: String?,
    val sessionEndTime: String?,
    val startTimeAttendance: String?,
    val endTimeAttendance: String?,
    val sessionDay: String,
    val timeClusterId: String,
    val scheduleBlockSortOrder: Long,
    val sessionProgrammeGroupSortOrder: Int,
    val floorPlanColor: String?,
)
