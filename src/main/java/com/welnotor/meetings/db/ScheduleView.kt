package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Flattened read model for a schedule entry, combining the schedule item with its
 * session, block, location, floor plan and author data in a single row.
 */
data class ScheduleView(
    val id: String,
    val sessionId: String,
    val scheduleBlockID: String,
    val sortOrder: Long,
    val startTime: String?,
    val endTime: String?,
    val title: String,
    val subtitle: String?,
    val abstractIsWithdrawn: Boolean?,
    val abstractNumber: String?,
    val abstractDisplayNumber: String?,
    val abstractPresentingAuthorId: String?,
    val isPersonal: String?,
    val abstractID: String?,
    val html1: String?,
    val html2: String?,
    val html3: String?,
    val updateTimestamp: Long,
    val personalProgrammeState: PersonalProgrammeState?,
    val codeShort: String,
    val blockSortOrder: Long,
    val followingBreak: String?,
    val programmeId: String,
    val sessionDay: String,
    val startTimeAttendance: String?,
    val endTimeAttendance: String?,
    val location: String,
    val locationId: String?,
    val dayDate: String,
    val floorPlanName: String?,
    val floorPlanColor: String?,
    val floorPlanId: String?,
    val programmeTypeName: String?,
    val isOral: Boolean,
    val isPoster: Boolean,
    val authorId: String?,
    val authorName: String?,
    val code: String,
    val contentHtml: String?,
)
