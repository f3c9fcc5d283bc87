/*
 * Holds one programme item as an immutable value: titles, authors, abstract details, times,
 * location and floor-plan references, and the user's personal-programme state.
 */
package com.welnotor.meetings.data.model.schedule

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Equality and copy cover every constructor field; changing personalProgrammeState needs copy(),
 * and times stay unparsed strings.
 */
data class Schedule(
    val id: String,
    val title: String,
    val subtitleHTML: String?,
    val sessionCode: String,
    val authorNames: String,
    val presentingAuthorName: String?,
    val abstractNumber: String?,
    val abstractIsWithdrawn: Boolean,
    val abstractDisplayNumber: String?,
    val abstractHTML: String?,
    val startTime: String?,
    val endTime: String?,
    val personalProgrammeState: PersonalProgrammeState,
    val location: String,
    val locationId: String,
    val floorPlanColor: String?,
    val floorPlanId: String?,
    val programmeTypeName: String?,
    val isOral: Boolean,
    val isPoster: Boolean,
    val shareUrl: String?,
    val html1: String?,
    val html2: String?,
    val html3: String?
)
