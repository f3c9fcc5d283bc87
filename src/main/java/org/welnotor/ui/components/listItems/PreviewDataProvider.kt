/*
 * Supplies fixed sample models for previews of schedule, session, personal programme and event
 * list rows, each built from literal values with no lookup or computation. Most samples come in
 * pairs that differ only in personal programme state, FAVOURITE against NONE, so one preview can
 * show the favourite and plain forms of the same row. Nearly every start and end time is the same
 * instant, so any duration shown is zero. Only eventListElement spans a real interval. The
 * properties do not depend on each other, so they can be read in any order.
 */
package org.welnotor.ui.components.listItems

import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.data.model.event.Event
import com.welnotor.meetings.data.model.personal.PersonalProgrammeListElement
import com.welnotor.meetings.data.model.schedule.ScheduleListElement
import com.welnotor.meetings.data.model.session.SessionListElement
import com.welnotor.meetings.data.model.session.SessionProgramme
import com.welnotor.meetings.data.model.session.SessionProgrammeDay

/**
 * As a Kotlin object, its properties are built once, when the object is first accessed. Every
 * caller then receives the same instances rather than fresh ones.
 */
object PreviewDataProvider {
    /**
     * Differs from scheduleItemNotPersonal in personalProgrammeState and abstractNumber, so the
     * two previews show the favourite and plain states side by side.
     */
    val scheduleItemIsPersonal = ScheduleListElement.Schedule(
        id = "33567",
        sessionCode = "AB1.22",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T09:36:21+00:00",
        title = "Workshop on Teaching Structural Geology and Tectonics in the 21st century",
        subtitleHTML = "This is a subtitle of a schedule",
        abstractNumber = "33567",
        displayNumber = "displayNumber",
        abstractAuthors = "Author1, Author2, Author3",
        presentingAuthorName = "Author2",
        abstractIsWithdrawn = false,
        personalProgrammeState = PersonalProgrammeState.FAVOURITE,
        location = "Room E2",
        floorPlanColor = "#FFFF00",
        programmeTypeName = "Oral",
        isOral = true,
        isPoster = false,
        locationId = "1",
        floorPlanId = null,
    )

    /**
     * Start and end are the same instant, so any duration derived from them is zero. The final
     * null has no name and is bound by position to the parameter that follows floorPlanColor in
     * TimedTitle. It must therefore stay last, after the named arguments that fill the earlier
     * positions. The text keeps its trailing space exactly as given.
     */
    val scheduleTimeItem = ScheduleListElement.TimedTitle(
        id = "33569",
        sessionCode = "ABC1.2",
        text = "One minute presentation ",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T09:36:21+00:00",
        personalProgrammeState = PersonalProgrammeState.NONE,
        location = "Room E2",
        floorPlanColor = "#FFFF00",
        null,
    )

    /**
     * id matches the nested event's id ("5-2"). The description holds "\r\n" breaks and its
     * own date text, which is not derived from startTime or endTime.
     */
    val personalEventItem = PersonalProgrammeListElement.PersonalEvent(
        id = "5-2",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T09:36:21+00:00",
        event = Event(
            id = "5-2",
            title = "Geodesy Fika",
            description = "Social gathering for Geodesy Early Career Scientists.\r\n\r\nJane Doe, John Roe, Alex Sample, Sam Example\r\n\r\nLocation: EGU networking zone - terrace G (purple level)\r\n\r\nMon, 24 Apr, 10:15–10:45 CEST",
            startTime = "2023-02-13T09:36:21+00:00",
            endTime = "2023-02-13T09:36:21+00:00",
            dayId = "1",
            timeClusterId = "456",
            state = PersonalProgrammeState.FAVOURITE,
        ),
    )

    /**
     * Unlike the schedule samples, it carries only a free-text title and location, with no
     * location id or floor plan colour. Start equals end, so the appointment has zero length.
     */
    val personalAppointmentItem = PersonalProgrammeListElement.PersonalAppointment(
        id = "123",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T09:36:21+00:00",
        title = "Nice title",
        location = "Nice location",
    )

    /**
     * Identical to scheduleTimeItem except personalProgrammeState is FAVOURITE, so any visual
     * difference between the two previews comes from that state alone.
     */
    val scheduleTimeItemIsPersonal = ScheduleListElement.TimedTitle(
        id = "33569",
        sessionCode = "ABC1.2",
        text = "One minute presentation ",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T09:36:21+00:00",
        personalProgrammeState = PersonalProgrammeState.FAVOURITE,
        location = "Room E2",
        floorPlanColor = "#FFFF00",
        null,
    )

    /**
     * Shares the id "33567" with scheduleItemIsPersonal and with both session samples. Anything
     * that matches items by id will treat all of these as the same item.
     */
    val scheduleItemNotPersonal = ScheduleListElement.Schedule(
        id = "33567",
        sessionCode = "AB1.22",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T09:36:21+00:00",
        title = "Workshop on Teaching Structural Geology and Tectonics in the 21st century",
        subtitleHTML = "This is a subtitle of a schedule",
        abstractNumber = "abstractNumber",
        displayNumber = "displayNumber",
        abstractAuthors = "Author1, Author2, Author3",
        presentingAuthorName = "Author2",
        abstractIsWithdrawn = false,
        personalProgrammeState = PersonalProgrammeState.NONE,
        location = "Room E2",
        floorPlanColor = "#FFFF00",
        programmeTypeName = "Oral",
        isOral = true,
        isPoster = false,
        locationId = "1",
        floorPlanId = null,
    )

    /**
     * Holds one Oral and one Poster programme that share the programmeTypeId "1", so previews that
     * show both types get two entries with the same id.
     */
    val sessionListElementIsPersonal = SessionListElement(
        id = "33567",
        code = "EGU2019-119",
        name = "Workshop on Teaching Structural Geology and Tectonics in the 21st century",
        subtitle = null,
        personalProgrammeState = PersonalProgrammeState.FAVOURITE,
        programmes = listOf(
            SessionProgramme(
                programmeTypeId = "1",
                programmeTypeName = "Oral",
                sessionProgrammeDays = listOf(
                    SessionProgrammeDay(
                        startDate = "2023-02-13T09:36:21+00:00",
                        endDate = "2023-02-13T09:36:21+00:00",
                        location = "Room E2",
                        locationId = "1",
                        floorPlanColor = "#FFFF00",
                    ),
                ),
            ),
            SessionProgramme(
                programmeTypeId = "1",
                programmeTypeName = "Poster",
                sessionProgrammeDays = listOf(
                    SessionProgrammeDay(
                        startDate = "2023-02-13T09:36:21+00:00",
                        endDate = "2023-02-13T09:36:21+00:00",
                        location = "Room E2",
                        locationId = "1",
                        floorPlanColor = "#FFFF00",
                    ),
                ),
            ),
        ),
    )

    /**
     * Identical to sessionListElementIsPersonal except personalProgrammeState is NONE.
     */
    val sessionListElementNotPersonal = SessionListElement(
        id = "33567",
        code = "EGU2019-119",
        name = "Workshop on Teaching Structural Geology and Tectonics in the 21st century",
        subtitle = null,
        personalProgrammeState = PersonalProgrammeState.NONE,
        programmes = listOf(
            SessionProgramme(
                programmeTypeId = "1",
                programmeTypeName = "Oral",
                sessionProgrammeDays = listOf(
                    SessionProgrammeDay(
                        startDate = "2023-02-13T09:36:21+00:00",
                        endDate = "2023-02-13T09:36:21+00:00",
                        location = "Room E2",
                        locationId = "1",
                        floorPlanColor = "#FFFF00",
                    ),
                ),
            ),
            SessionProgramme(
                programmeTypeId = "1",
                programmeTypeName = "Poster",
                sessionProgrammeDays = listOf(
                    SessionProgrammeDay(
                        startDate = "2023-02-13T09:36:21+00:00",
                        endDate = "2023-02-13T09:36:21+00:00",
                        location = "Room E2",
                        locationId = "1",
                        floorPlanColor = "#FFFF00",
                    ),
                ),
            ),
        ),
    )

    /**
     * A bare Event with state NONE, not wrapped in PersonalEvent as the event inside
     * personalEventItem is. It is the only sample whose end is later than its start, by exactly
     * one hour (09:36:21 to 10:36:21), so it is the one to use where a non-zero duration matters.
     */
    val eventListElement = Event(
        id = "2-23",
        title = "Some event",
        description = "description",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T10:36:21+00:00",
        dayId = "2",
        timeClusterId = "12",
        state = PersonalProgrammeState.NONE,
    )
}
