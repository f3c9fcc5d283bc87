/*
 * Pairs a programme group's id, name and optional code with its list of sessions.
 */
package com.welnotor.meetings.data.model.programme

import com.welnotor.meetings.data.model.session.SessionListElement

data class ProgrammeGroupWithSessions(
    val id: String,
    val name: String,
    val code: String?,
    val sessions: List<SessionListElement>
)
