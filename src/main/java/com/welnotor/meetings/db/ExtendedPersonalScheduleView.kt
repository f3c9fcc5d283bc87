/*
 * Holds one flattened record pairing a schedule entry with its abstract, timing, session, floor
 * plan and author values, and has no behaviour of its own.
 */
package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * As a data class, two instances are equal only when every property matches, so entries that
 * differ only in author fields count as distinct. The nullable properties may be left null, while
 * every other property must be given a value.
 */
data class ExtendedPersonalScheduleView(
    val scheduleId: String,
    val title: String,
    val subtitle: String?,
    val sortOrder: Long,
    val abstractNumber: String?,
    val abstractIsWithdrawn: Boolean?,
    val abstractDisplayNumber: String?,
    val abstractPresentingAuthorId: String?,
    val startTime: String?,
    val endTime: String?,
    val startTimeAttendance: String?,
    val endTimeAttendance: String?,
    val codeShort: String,
    val name: String,
    val personalProgrammeState: PersonalProgrammeState,
    val isPersonal: String,
    val scheduleProgrammeTypeId: String,
    val scheduleProgrammeTypeName: String?,
    val isOral: Boolean,
    val isPoster: Boolean,
    val sessionLocation: String,
    val sessionDay: String,
    val timeClusterId: String,
    val sessionLocation_: String,
    val floorPlanColor: String?,
    val floorPlanName: String?,
    val authorName: String?,
    val authorId: String?,
    val authorSortOrder: Int?
)
