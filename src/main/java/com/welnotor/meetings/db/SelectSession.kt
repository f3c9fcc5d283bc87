/*
 * Holds one session record as an immutable value, combining text fields for codes, speakers,
 * location and times with a typed personal programme state. Many fields are nullable, so callers
 * must handle absent values; times and the day stay unparsed strings.
 */
package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Being a data class, its equality, hashing and copy cover every listed property, so two instances
 * with identical fields compare equal.
 */
data class SelectSession(
    val id: String,
    val code: String,
    val codeShort: String,
    val subtitle: String?,
    val name: String,
    val description: String?,
    val detailsUrl: String,
    val overallPosition: Int,
    val msos: String?,
    val dsos: String?,
    val speakers: String?,
    val html1: String?,
    val html2: String?,
    val html3: String?,
    val updateTimestamp: Long,
    val isPersonal: String?,
    val personalProgrammeState: PersonalProgrammeState?,
    val programmeTypeName: String?,
    val programmeTypeId: String,
    val sessionLocation: String,
    val locationId: String?,
    val sessionStartTime: String?,
    val sessionEndTime: String?,
    val startTimeAttendance: String?,
    val endTimeAttendance: String?,
    val sessionDay: String,
    val floorPlanColor: String?,
)
