/*
 * Holds one flat record that pairs a day with optional schedule, abstract, timing, programme-type,
 * location, floor-plan and author values.
 */
package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Only dayId and day are non-null, so an instance can describe a day with no schedule, session or
 * author attached. As a data class, it compares, hashes and copies by all fields.
 */
data class SelectPersonalSchedulesGroupedByDay(
    val dayId: String,
    val day: String,
    val scheduleId: String?,
    val title: String?,
    val subtitle: String?,
    val sortOrder: Long?,
    val abstractNumber: String?,
    val abstractIsWithdrawn: Boolean?,
    val abstractDisplayNumber: String?,
    val abstractPresentingAuthorId: String?,
    val startTime: String?,
    val endTime: String?,
    val startTimeAttendance: String?,
    val endTimeAttendance: String?,
    val codeShort: String?,
    val name: String?,
    val personalProgrammeState: PersonalProgrammeState?,
    val isPersonal: String?,
    val scheduleProgrammeTypeId: String?,
    val scheduleProgrammeTypeName: String?,
    val isOral: Boolean?,
    val isPoster: Boolean?,
    val sessionLocation: String?,
    val sessionDay: String?,
    val timeClusterId: String?,
    val sessionLocation_: String?,
    val floorPlanColor: String?,
    val floorPlanName: String?,
    val authorName: String?,
    val authorId: String?,
    val authorSortOrder: Int?,
)
