/*
 * Holds one flat, immutable row that pairs a session's identity, timing, day and location with its
 * programme group and programme type, plus the sort orders for each.
 */
package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * As a data class, rows with equal values in every property compare equal, so duplicates collapse
 * in sets and map keys.
 */
data class SessionListWithProgrammeGroupView(
    val programmeGroupCode: String?,
    val programmeGroupName: String,
    val programmeGroupSortOrder: Int,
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
