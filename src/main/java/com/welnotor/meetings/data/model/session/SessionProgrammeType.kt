package com.welnotor.meetings.data.model.session

/**
 * Pairs a session id with a programme type id and carries three optional strings, html1 to html3.
 */
data class SessionProgrammeType(
    val sessionId: String,
    val programmeTypeId: String,
    val html1: String?,
    val html2: String?,
    val html3: String?
)
