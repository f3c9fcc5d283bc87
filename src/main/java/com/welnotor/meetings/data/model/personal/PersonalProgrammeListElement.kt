/*
 * Models each entry of a personal programme as a closed set of variants that share an id plus
 * start and end times held as strings. Four variants wrap an existing session, event, schedule or
 * timed title, while an appointment carries its own fields. Because the class is sealed, a when
 * over an entry can cover every variant without an else branch.
 */
package com.welnotor.meetings.data.model.personal

import com.welnotor.meetings.data.model.event.Event
import com.welnotor.meetings.data.model.schedule.ScheduleListElement
import com.welnotor.meetings.data.model.session.SessionListElement

/**
 * The kinds of entries that make up a PersonalProgramme
 */
sealed class PersonalProgrammeListElement(
    val id: String,
    val startTime: String,
    val endTime: String
) {
    class PersonalSession(
        id: String,
        startTime: String,
        endTime: String,
        val session: SessionListElement
    ) : PersonalProgrammeListElement(id, startTime, endTime)

    class PersonalEvent(
        id: String,
        startTime: String,
        endTime: String,
        val event: Event
    ) : PersonalProgrammeListElement(id, startTime, endTime)

    class PersonalSchedule(
        id: String,
        startTime: String,
        endTime: String,
        val schedule: ScheduleListElement.Schedule
    ) : PersonalProgrammeListElement(id, startTime, endTime)

    class PersonalTimedTitle(
        id: String,
        startTime: String,
        endTime: String,
        val timedTitle: ScheduleListElement.TimedTitle
    ) : PersonalProgrammeListElement(id, startTime, endTime)

    /**
     * Title and location can be reassigned after construction, and location may be null.
     */
    class PersonalAppointment(
        id: String,
        startTime: String,
        endTime: String,
        var title: String,
        var location: String?
    ) : PersonalProgrammeListElement(id, startTime, endTime)
}
