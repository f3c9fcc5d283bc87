/*
 * Builds the personal programme by combining the day, session, schedule, event and appointment
 * flows, so a change in any of them rebuilds every day. Each day gathers its items, sorts them by
 * parsed start time and groups equal start strings into time slots. The public toggles share
 * toggle, which computes the next state from the stored one and then either writes it locally or
 * sends an action to the server and stores the answer. Session and schedule rows arrive one per
 * block or author and are folded into single elements.
 */
package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.api.personal.UpdatePersonalProgrammeApi
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.db.dao.PersonalProgrammeDao
import com.welnotor.meetings.data.db.dao.conference.ConferenceDayDao
import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.data.model.conference.ConferenceDay
import com.welnotor.meetings.data.model.conference.TimeSlot
import com.welnotor.meetings.data.model.personal.PersonalProgramme
import com.welnotor.meetings.data.model.personal.PersonalProgrammeListElement
import com.welnotor.meetings.data.model.schedule.ScheduleListElement
import com.welnotor.meetings.data.model.session.SessionListElement
import com.welnotor.meetings.data.model.session.SessionProgramme
import com.welnotor.meetings.data.model.session.SessionProgrammeDay
import com.welnotor.meetings.data.sync.PersonalProgrammeSynchronizer
import com.welnotor.meetings.data.toEvents
import com.welnotor.meetings.db.AppointmentsEntity
import com.welnotor.meetings.db.ConferenceDayEntity
import com.welnotor.meetings.db.EventsView
import com.welnotor.meetings.db.ExtendedPersonalScheduleView
import com.welnotor.meetings.db.ExtendedPersonalSessionView
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.withContext

/**
 * The personal programme per conference day, and the toggles that change it. While logged in a
 * toggle is sent to the server first and its answer stored; while logged out it is stored locally
 * and sent with the next personal programme sync.
 */
class PersonalProgrammeRepository(
    private val personalProgrammeDao: PersonalProgrammeDao,
    private val conferenceDayDao: ConferenceDayDao,
    private val updatePersonalProgrammeApi: UpdatePersonalProgrammeApi,
    private val loginUserDao: LoginUserDao,
    private val personalProgrammeSynchronizer: PersonalProgrammeSynchronizer,
) {

    /** Every conference day, each with its personal items grouped by start time. */
    fun getPersonalProgrammeFlow(): Flow<RepositoryResult<PersonalProgramme>> =
        combine(
            conferenceDayDao.getConferenceDays(),
            personalProgrammeDao.getPersonalSessions(),
            personalProgrammeDao.getPersonalSchedules(),
            personalProgrammeDao.getPersonalEvents(),
            personalProgrammeDao.getAppointments(),
        ) { days, sessions, schedules, events, appointments ->
            PersonalProgramme(days.map { day -> toConferenceDay(day, sessions, schedules, events, appointments) })
        }.asRepositoryResult()

    /** Moves the session to the next state (none, favourite, special, none); returns it. */
    suspend fun togglePersonalSession(sessionId: String): Result<PersonalProgrammeState> =
        toggle(ITEM_TYPE_SESSION, sessionId, personalProgrammeDao::getSessionState, personalProgrammeDao::setSessionState)

    /**
     * Same cycle for a schedule entry; the server sees it under the item type "abstract".
     */
    suspend fun togglePersonalSchedule(scheduleId: String): Result<PersonalProgrammeState> =
        toggle(ITEM_TYPE_SCHEDULE, scheduleId, personalProgrammeDao::getScheduleState, personalProgrammeDao::setScheduleState)

    suspend fun togglePersonalEvent(eventId: String): Result<PersonalProgrammeState> =
        toggle(ITEM_TYPE_EVENT, eventId, personalProgrammeDao::getEventState, personalProgrammeDao::setEventState)

    suspend fun syncPersonalProgramme(): Result<Unit> = personalProgrammeSynchronizer.sync()

    /**
     * Only checks that a session token is stored; the server is not asked.
     */
    suspend fun isUserLoggedIn(): Boolean = loginUserDao.getSessionTokenIfItExists() != null

    /** Removes every personal item and appointment from the device. */
    suspend fun clearPersonalProgramme() = withContext(Dispatchers.IO) { personalProgrammeDao.clearAll() }

    /**
     * The public toggles bind getState and setState to the DAO functions of their item type, and
     * the whole body runs on Dispatchers.IO.
     */
    private suspend fun toggle(
        itemType: String,
        itemId: String,
        getState: (String) -> PersonalProgrammeState,
        setState: (String, PersonalProgrammeState) -> Unit,
    ): Result<PersonalProgrammeState> = withContext(Dispatchers.IO) {
        // Cycles NONE, FAVOURITE, SPECIAL and back to NONE, so toggling a favourite gives SPECIAL
        // and toggling that gives NONE. getState sits outside any runCatching, so its exceptions
        // leave toggle as thrown rather than as a failed Result.
        val nextState = when (getState(itemId)) {
            PersonalProgrammeState.NONE -> PersonalProgrammeState.FAVOURITE
            PersonalProgrammeState.FAVOURITE -> PersonalProgrammeState.SPECIAL
            PersonalProgrammeState.SPECIAL -> PersonalProgrammeState.NONE
        }
        val sessionToken = loginUserDao.getSessionTokenIfItExists()
        // No token means logged out, so the change stays on the device.
        if (sessionToken == null) {
            runCatching {
                setState(itemId, nextState)
                // The flag is set after the state, so a failing setState leaves it unset;
                // runCatching turns either failure into a failed Result.
                personalProgrammeDao.setHasLocalChanges(true)
                nextState
            }
        } else {
            // The server gets the target state, not a step: FAVOURITE to SPECIAL sends "special",
            // and SPECIAL to NONE sends "remove".
            val action = when (nextState) {
                PersonalProgrammeState.NONE -> ACTION_REMOVE
                PersonalProgrammeState.FAVOURITE -> ACTION_ADD
                PersonalProgrammeState.SPECIAL -> ACTION_SPECIAL
            }
            // Nothing is written before the call, so on an API failure the stored state is
            // unchanged and the failure is returned; mapCatching also turns an exception from
            // storing the answer into a failure.
            updatePersonalProgrammeApi.updatePersonalProgramme(sessionToken, action, itemType, itemId)
                .mapCatching { dto ->
                    personalProgrammeSynchronizer.storePersonalProgramme(dto)
                    // The returned value is the state computed above, not one read back from the
                    // stored answer.
                    nextState
                }
        }
    }

    /**
     * Sessions, schedules and events belong to a day through its id, while appointments are
     * matched by the date of their start.
     */
    private fun toConferenceDay(
        day: ConferenceDayEntity,
        sessions: List<ExtendedPersonalSessionView>,
        schedules: List<ExtendedPersonalScheduleView>,
        events: List<EventsView>,
        appointments: List<AppointmentsEntity>,
    ): ConferenceDay<PersonalProgrammeListElement> {
        // Session rows are grouped by session id and schedule rows by schedule id, so each group
        // becomes one element. An appointment starting at 23:30Z lands on the next conference day,
        // because Berlin is one or two hours ahead of UTC.
        val elements = sessions.filter { it.sessionDay == day.id }.groupBy { it.id }.values.map(::toPersonalSession) +
            schedules.filter { it.sessionDay == day.id }.groupBy { it.scheduleId }.values.map(::toPersonalSchedule) +
            events.filter { it.dayId == day.id }.map { event ->
                PersonalProgrammeListElement.PersonalEvent(event.id, event.start, event.end, event.toEvents())
            } +
            appointments.filter { appointmentDay(it.start) == day.day.take(DATE_LENGTH) }.map { appointment ->
                PersonalProgrammeListElement.PersonalAppointment(
                    appointment.appointmentId,
                    appointment.start,
                    appointment.end,
                    appointment.title,
                    appointment.location
                )
            }
        // Sorts by parsed instant with unparsable times last, breaks ties by the raw text, then
        // groups by the raw start string, and groupBy keeps that order. Equal instants written
        // differently, such as 10:00+02:00 and 08:00Z, form two neighbouring slots. A slot's id is
        // the day id, a dash and the start string.
        return ConferenceDay(
            id = day.id,
            day = day.day,
            timeSlots = elements
                .sortedWith(compareBy<PersonalProgrammeListElement, OffsetDateTime?>(nullsLast()) { parseTime(it.startTime) }
                    .thenBy { it.startTime })
                .groupBy { it.startTime }
                .map { (startTime, items) -> TimeSlot(id = "${day.id}-$startTime", label = startTime, sessions = items) }
        )
    }

    /** One session from its block rows; attendance times win over block times. */
    private fun toPersonalSession(rows: List<ExtendedPersonalSessionView>): PersonalProgrammeListElement {
        // rows is never empty, since it is a groupBy value.
        val first = rows.first()
        val startTime = first.startTimeAttendance ?: first.sessionStartTime.orEmpty()
        // Attendance times win; otherwise the start comes from the first row and the end from the
        // last, so two blocks give one span in row order. A missing time becomes "", which
        // parseTime cannot parse, so the item sorts last.
        val endTime = first.endTimeAttendance ?: rows.last().sessionEndTime.orEmpty()
        // Rows are grouped again by programme type, and each type gets one day entry spanning its
        // first to last row, with distinct locations joined by ", ": blocks in Hall A, Hall A and
        // Hall B give "Hall A, Hall B".
        val session = SessionListElement(
            id = first.id,
            code = first.codeShort,
            name = first.name,
            subtitle = first.subtitle,
            personalProgrammeState = first.personalProgrammeState,
            programmes = rows.groupBy { it.programmeTypeId }.map { (programmeTypeId, typeRows) ->
                SessionProgramme(
                    programmeTypeId,
                    typeRows.first().programmeTypeName,
                    listOf(
                        SessionProgrammeDay(
                            startDate = typeRows.first().startTimeAttendance ?: typeRows.first().sessionStartTime,
                            endDate = typeRows.first().endTimeAttendance ?: typeRows.last().sessionEndTime,
                            location = typeRows.map { it.sessionLocation }.distinct().joinToString(),
                            locationId = typeRows.first().locationId,
                            floorPlanColor = typeRows.first().floorPlanColor
                        )
                    )
                )
            }
        )
        return PersonalProgrammeListElement.PersonalSession(first.id, startTime, endTime, session)
    }

    /** One entry from its author rows; an entry without abstract number is a timed title. */
    private fun toPersonalSchedule(rows: List<ExtendedPersonalScheduleView>): PersonalProgrammeListElement {
        val first = rows.first()
        // Unlike sessions, both times come from the first row, because these rows are the author
        // rows of one entry.
        val startTime = first.startTimeAttendance ?: first.startTime.orEmpty()
        val endTime = first.endTimeAttendance ?: first.endTime.orEmpty()
        // Only an entry with no abstract number and no author on any row is a timed title; one
        // with authors but no number still becomes a Schedule.
        if (first.abstractNumber == null && rows.all { it.authorId == null }) {
            return PersonalProgrammeListElement.PersonalTimedTitle(
                first.scheduleId,
                startTime,
                endTime,
                ScheduleListElement.TimedTitle(
                    id = first.scheduleId,
                    sessionCode = first.codeShort,
                    text = first.title,
                    startTime = startTime,
                    endTime = endTime,
                    personalProgrammeState = first.personalProgrammeState,
                    location = first.sessionLocation,
                    floorPlanColor = first.floorPlanColor,
                    programmeTypeName = first.scheduleProgrammeTypeName
                )
            )
        }
        // Authors are the distinct non-null names joined by ", ". The presenting author is null
        // when no row's author id matches, a null withdrawn flag counts as false, and floorPlanId
        // is always null here.
        val schedule = ScheduleListElement.Schedule(
            id = first.scheduleId,
            sessionCode = first.codeShort,
            startTime = startTime,
            endTime = endTime,
            title = first.title,
            subtitleHTML = first.subtitle,
            abstractNumber = first.abstractNumber,
            displayNumber = first.abstractDisplayNumber,
            abstractAuthors = rows.mapNotNull { it.authorName }.distinct().joinToString(),
            presentingAuthorName = rows.firstOrNull { it.authorId != null && it.authorId == first.abstractPresentingAuthorId }?.authorName,
            abstractIsWithdrawn = first.abstractIsWithdrawn ?: false,
            personalProgrammeState = first.personalProgrammeState,
            location = first.sessionLocation,
            floorPlanColor = first.floorPlanColor,
            programmeTypeName = first.scheduleProgrammeTypeName,
            isOral = first.isOral,
            isPoster = first.isPoster,
            locationId = first.sessionLocation_,
            floorPlanId = null
        )
        return PersonalProgrammeListElement.PersonalSchedule(first.scheduleId, startTime, endTime, schedule)
    }

    // An appointment's day is its start's date in the conference's zone (it is saved in UTC).
    private fun appointmentDay(start: String): String =
        parseTime(start)?.atZoneSameInstant(CONFERENCE_ZONE)?.toLocalDate()?.toString() ?: start.take(DATE_LENGTH)

    // Times come with "+02:00", "+0200" or "Z" offsets; unparsable ones sort last.
    private fun parseTime(time: String): OffsetDateTime? =
        runCatching { OffsetDateTime.parse(time, TIME_FORMAT) }.getOrNull()

    private companion object {
        const val ITEM_TYPE_SESSION = "session"
        const val ITEM_TYPE_SCHEDULE = "abstract"
        const val ITEM_TYPE_EVENT = "event"
        const val ACTION_ADD = "add"
        const val ACTION_SPECIAL = "special"
        const val ACTION_REMOVE = "remove"
        // Length of a yyyy-MM-dd prefix, used to compare dates as text.
        const val DATE_LENGTH = 10
        // A fixed zone for assigning appointments to days, whatever the device zone is.
        val CONFERENCE_ZONE: ZoneId = ZoneId.of("Europe/Berlin")
        // Millis and offset are optional: XXX reads "+02:00" or "Z" and XX reads "+0200", while a
        // time with no offset fails to parse.
        val TIME_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss[.SSS][XXX][XX]")
    }
}
