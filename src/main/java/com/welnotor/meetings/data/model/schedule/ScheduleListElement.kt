/*
 * Models the rows of a schedule list as a closed set of four immutable data classes: full entries,
 * plain headings, timed headings and break markers.
 */
package com.welnotor.meetings.data.model.schedule

import com.welnotor.meetings.data.model.PersonalProgrammeState

/**
 * Because the class is sealed, an exhaustive when over it covers exactly these four subclasses
 * without an else branch, and adding a subclass breaks such whens until updated.
 */
sealed class ScheduleListElement {
    /**
     * Start and end times stay as strings, so nothing here parses or orders them.
     */
    data class Schedule(
        val id: String,
        val sessionCode: String,
        val startTime: String,
        val endTime: String,
        val title: String,
        val subtitleHTML: String?,
        val abstractNumber: String?,
        val displayNumber: String?,
        val abstractAuthors: String,
        val presentingAuthorName: String?,
        val abstractIsWithdrawn: Boolean,
        val personalProgrammeState: PersonalProgrammeState,
        val location: String,
        val floorPlanColor: String?,
        val programmeTypeName: String?,
        val isOral: Boolean,
        val isPoster: Boolean,
        val locationId: String,
        val floorPlanId: String?
    ) : ScheduleListElement()

    data class PlainTitle(
        val id: String,
        val text: String
    ) : ScheduleListElement()

    /**
     * Shares Schedule's session code, times, location and personal programme state but carries no
     * abstract or author data.
     */
    data class TimedTitle(
        val id: String,
        val sessionCode: String,
        val text: String,
        val startTime: String,
        val endTime: String,
        val personalProgrammeState: PersonalProgrammeState,
        val location: String,
        val floorPlanColor: String?,
        val programmeTypeName: String?
    ) : ScheduleListElement()
    
    /**
     * Holds only an id and a name, with no times.
     */
    data class FollowingBreak(
        val id: String,
        val name: String
    ) : ScheduleListElement()
}
