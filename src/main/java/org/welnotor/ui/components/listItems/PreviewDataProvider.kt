package org.welnotor.ui.components.listItems

import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.data.model.event.Event
import com.welnotor.meetings.data.model.personal.PersonalProgrammeListElement
import com.welnotor.meetings.data.model.schedule.ScheduleListElement
import com.welnotor.meetings.data.model.session.SessionListElement
import com.welnotor.meetings.data.model.session.SessionProgramme
import com.welnotor.meetings.data.model.session.SessionProgrammeDay

/**
 * Fixed sample items for UI previews. Most share one timestamp for startTime and endTime, so their
 * durations are zero.
 */
object PreviewDataProvider {
    /**
     * Differs from scheduleItemNotPersonal in personalProgState, abstractId and
     * posterNeedsDiscussion, so the two previews show the favourite and plain states side by side.
     */
    val scheduleItemIsPersonal = ScheduleListElement.Schedule(
        sessionId = "33567",
        abstractCode = "AB1.22",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T09:36:21+00:00",
        abstractTitle = "Workshop on Teaching Structural Geology and Tectonics in the 21st century",
        abstractSubtitle = "This is a subtitle of a schedule",
        abstractId = "33567",
        programmeBlockCode = "displayNumber",
        authors = "Author1, Author2, Author3",
        presentingAuthor = "Author2",
        posterNeedsDiscussion = true,
        personalProgState = PersonalProgrammeState.FAVOURITE,
        roomName = "Room E2",
        roomColour = "#FFFF00",
        attendanceMode = "Oral",
        isPeckLunch = true,
        isMustAttend = false,
        abstractSessionTitle = "",
        uniqueIdentifier = "",
    )

    /**
     * The trailing null is positional and fills the ninth constructor parameter. Kotlin accepts it
     * after named arguments only while each earlier argument stays in its declared position, so
     * reordering the named ones above breaks this call.
     */
    val scheduleTimeItem = ScheduleListElement.TimedTitle(
        programmeBlockId = "33569",
        programmeBlockCode = "ABC1.2",
        programmeBlockTitle = "One minute presentation ",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T09:36:21+00:00",
        personalProgState = PersonalProgrammeState.NONE,
        roomName = "Room E2",
        roomColour = "#FFFF00",
        null,
    )

    /**
     * personalId matches the nested eventId ("5-2"). The description holds "\r\n" breaks and its
     * own date text, which is not derived from startTime or endTime.
     */
    val personalEventItem = PersonalProgrammeListElement.PersonalEvent(
        personalId = "5-2",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T09:36:21+00:00",
        event = Event(
            eventId = "5-2",
            name = "Geodesy Fika",
            description = "Social gathering for Geodesy Early Career Scientists.\r\n\r\nJane Doe, John Roe, Alex Sample, Sam Example\r\n\r\nLocation: EGU networking zone - terrace G (purple level)\r\n\r\nMon, 24 Apr, 10:15–10:45 CEST",
            startTime = "2023-02-13T09:36:21+00:00",
            endTime = "2023-02-13T09:36:21+00:00",
            dayId = "1",
            uniqueIdentifier = "456",
            personalProgState = PersonalProgrammeState.FAVOURITE,
        ),
    )

    val personalAppointmentItem = PersonalProgrammeListElement.PersonalAppointment(
        id = "123",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T09:36:21+00:00",
        title = "Nice title",
        description = "Nice location",
    )

    /**
     * Identical to scheduleTimeItem except personalProgState is FAVOURITE, so any visual
     * difference between the two previews comes from that state alone.
     */
    val scheduleTimeItemIsPersonal = ScheduleListElement.TimedTitle(
        programmeBlockId = "33569",
        programmeBlockCode = "ABC1.2",
        programmeBlockTitle = "One minute presentation ",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T09:36:21+00:00",
        personalProgState = PersonalProgrammeState.FAVOURITE,
        roomName = "Room E2",
        roomColour = "#FFFF00",
        null,
    )

    val scheduleItemNotPersonal = ScheduleListElement.Schedule(
        sessionId = "33567",
        abstractCode = "AB1.22",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T09:36:21+00:00",
        abstractTitle = "Workshop on Teaching Structural Geology and Tectonics in the 21st century",
        abstractSubtitle = "This is a subtitle of a schedule",
        abstractId = "abstractNumber",
        programmeBlockCode = "displayNumber",
        authors = "Author1, Author2, Author3",
        presentingAuthor = "Author2",
        posterNeedsDiscussion = false,
        personalProgState = PersonalProgrammeState.NONE,
        roomName = "Room E2",
        roomColour = "#FFFF00",
        attendanceMode = "Oral",
        isPeckLunch = true,
        isMustAttend = false,
        abstractSessionTitle = "",
        uniqueIdentifier = "",
    )

    /**
     * Holds one Oral and one Poster programme that share the id "id", so previews that show both
     * types get two entries with the same id. The element's roomName differs from the rooms in its
     * programme days.
     */
    val sessionListElementIsPersonal = SessionListElement(
        abstractNumber = "33567",
        programmeBlockCode = "EGU2019-119",
        title = "Workshop on Teaching Structural Geology and Tectonics in the 21st century",
        roomName = "ESSI1.10",
        personalProgState = PersonalProgrammeState.FAVOURITE,
        programmes = listOf(
            SessionProgramme(
                id = "id",
                type = "Oral",
                programmeDays = listOf(
                    SessionProgrammeDay(
                        startTime = "2023-02-13T09:36:21+00:00",
                        endTime = "2023-02-13T09:36:21+00:00",
                        roomName = "Room E2",
                        dayId = "1",
                        colour = "#FFFF00",
                    ),
                ),
            ),
            SessionProgramme(
                id = "id",
                type = "Poster",
                programmeDays = listOf(
                    SessionProgrammeDay(
                        startTime = "2023-02-13T09:36:21+00:00",
                        endTime = "2023-02-13T09:36:21+00:00",
                        roomName = "Room E2",
                        dayId = "1",
                        colour = "#FFFF00",
                    ),
                ),
            ),
        ),
    )

    /**
     * Identical to sessionListElementIsPersonal except personalProgState is NONE.
     */
    val sessionListElementNotPersonal = SessionListElement(
        abstractNumber = "33567",
        programmeBlockCode = "EGU2019-119",
        title = "Workshop on Teaching Structural Geology and Tectonics in the 21st century",
        roomName = "ESSI1.10",
        personalProgState = PersonalProgrammeState.NONE,
        programmes = listOf(
            SessionProgramme(
                id = "id",
                type = "Oral",
                programmeDays = listOf(
                    SessionProgrammeDay(
                        startTime = "2023-02-13T09:36:21+00:00",
                        endTime = "2023-02-13T09:36:21+00:00",
                        roomName = "Room E2",
                        dayId = "1",
                        colour = "#FFFF00",
                    ),
                ),
            ),
            SessionProgramme(
                id = "id",
                type = "Poster",
                programmeDays = listOf(
                    SessionProgrammeDay(
                        startTime = "2023-02-13T09:36:21+00:00",
                        endTime = "2023-02-13T09:36:21+00:00",
                        roomName = "Room E2",
                        dayId = "1",
                        colour = "#FFFF00",
                    ),
                ),
            ),
        ),
    )

    /**
     * Unlike the other items, this spans one hour (09:36:21 to 10:36:21) rather than starting and
     * ending at the same instant.
     */
    val eventListElement = Event(
        eventId = "2-23",
        name = "Some event",
        description = "description",
        startTime = "2023-02-13T09:36:21+00:00",
        endTime = "2023-02-13T10:36:21+00:00",
        dayId = "2",
        uniqueIdentifier = "12",
        personalProgState = PersonalProgrammeState.NONE,
    )
}
