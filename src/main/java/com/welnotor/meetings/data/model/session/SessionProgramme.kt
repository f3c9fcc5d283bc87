package com.welnotor.meetings.data.model.session

/**
 * Groups one programme type's days for a session, with an optional type name.
 */
data class SessionProgramme(
    val programmeTypeId: String,
    val programmeTypeName: String?,
    val sessionProgrammeDays: List<SessionProgrammeDay>
)
