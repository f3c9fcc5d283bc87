/*
 * Holds a lighter session record than Session, with no description, organizers, speakers or html
 * fields.
 */
package com.welnotor.meetings.data.model.session

import com.welnotor.meetings.data.model.PersonalProgrammeState

data class SessionListElement(
    val id: String,
    val code: String,
    val name: String,
    val subtitle: String?,
    val personalProgrammeState: PersonalProgrammeState,
    val programmes: List<SessionProgramme>
)
