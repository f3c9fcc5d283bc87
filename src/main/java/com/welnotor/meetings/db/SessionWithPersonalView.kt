/*
 * Carries one session's display fields together with its personal-programme flag and state as one
 * immutable value.
 */
package com.welnotor.meetings.db

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * The two personal fields are nullable, so a row can carry no personal data.
 */
data class SessionWithPersonalView(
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
    val personalProgrammeState: PersonalProgrammeState?
)
