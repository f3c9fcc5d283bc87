/*
 * Turns flat database rows from the session DAO into nested session models and exposes them as
 * flows wrapped in RepositoryResult. Each public flow method passes the DAO's row list through a
 * private mapper, wrapping the mapped value in Success or, for a missing session, in Error. The
 * mappers rebuild a tree from denormalised rows by repeated groupBy, and they read shared fields
 * from the first row of each group. Because groupBy keeps keys in order of first appearance, the
 * output order follows the row order the DAO returns.
 */
package com.welnotor.meetings.data.repo.session

import com.welnotor.meetings.data.db.dao.session.SessionDao
import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.data.model.conference.ConferenceDay
import com.welnotor.meetings.data.model.conference.TimeSlot
import com.welnotor.meetings.data.model.programme.ProgrammeGroupWithSessions
import com.welnotor.meetings.data.model.session.Session
import com.welnotor.meetings.data.model.session.SessionListElement
import com.welnotor.meetings.data.model.session.SessionProgramme
import com.welnotor.meetings.data.model.session.SessionProgrammeDay
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.db.SelectSession
import com.welnotor.meetings.db.SelectSessionsByDayAndTime
import com.welnotor.meetings.db.SessionListWithProgrammeGroupView

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * Holds no state of its own; every result is derived anew from the DAO rows each time a flow
 * emits.
 */
class SessionRepository(
    private val sessionDao: SessionDao,
) {

    /**
     * Gives one ProgrammeGroupWithSessions per distinct programme group found in the rows. Each
     * time the DAO query emits, the whole row list is regrouped.
     */
    fun getSessionsFlow(programmeGroupIds: List<String>): Flow<RepositoryResult<List<ProgrammeGroupWithSessions>>> {
        return sessionDao.getSessionsOfProgrammeGroups(programmeGroupIds)
            .map<_, RepositoryResult<List<ProgrammeGroupWithSessions>>> { sessions ->
                RepositoryResult.Success(toProgrammeGroupsWithSessions(sessions))
            }.onStart {
                emit(RepositoryResult.Loading)
            }.catch {
                emit(RepositoryResult.Error(null, "TODO"))
            }
    }

    /**
     * Returns the session id that the DAO finds for the given session code. The result comes
     * straight from the DAO with no wrapping.
     */
    fun getSessionIdBySessionCode(sessionCode: String): String = sessionDao.getSessionIdBySessionCode(sessionCode)

    /**
     * Groups the DAO rows into conference days, each holding time slots and their sessions, so a
     * schedule can be shown day by day.
     */
    fun getSessionsPerDayFlow(programmeGroupIds: List<String>): Flow<RepositoryResult<List<ConferenceDay<SessionListElement>>>> {
        return sessionDao.getSessionsOfProgrammeGroupAtDayAndTime(programmeGroupIds)
            .map<_, RepositoryResult<List<ConferenceDay<SessionListElement>>>> { sessions ->
                RepositoryResult.Success(toConferenceDayList(sessions))
            }.onStart {
                emit(RepositoryResult.Loading)
            }.catch {
                emit(RepositoryResult.Error(null, "TODO"))
            }
    }

    fun getSessionDetailsFlow(
        sessionId: String
    ): Flow<RepositoryResult<Session>> {
        // The DAO gives all rows of one session per emission, one row for each programme type, day
        // and location mix.
        return sessionDao.getFullSessionDataAsFlow(sessionId)
            .map { session ->
                val data = toSession(session)

                // An empty row list maps to null in toSession, so a session id with no rows comes
                // out as an Error rather than a Success.
                if (data != null) {
                    RepositoryResult.Success(data)
                } else RepositoryResult.Error(null, "TODO")
            }.onStart {
                emit(RepositoryResult.Loading)
            }.catch {
                emit(RepositoryResult.Error(null, "TODO"))
            }
    }

    /**
     * Nests the rows four levels deep: programme group, session, programme type, then day. For
     * example, two rows for session S on one day in rooms A and B become a single
     * SessionProgrammeDay with location "A, B". The group and session fields come from the first
     * row of their group, so they are assumed to be the same on every row of that group.
     */
    private fun toProgrammeGroupsWithSessions(list: List<SessionListWithProgrammeGroupView>): List<ProgrammeGroupWithSessions> {
        return list.groupBy { pg ->
            pg.programmeGroupId
        }.map { entry ->

            ProgrammeGroupWithSessions(
                id = entry.value.first().programmeGroupId,
                name = entry.value.first().programmeGroupName,
                code = entry.value.first().programmeGroupCode,
                sessions = entry.value.groupBy { s -> s.id }.map { session ->

                    SessionListElement(
                        id = session.value.first().id,
                        code = session.value.first().codeShort,
                        name = session.value.first().name,
                        subtitle = session.value.first().subtitle,
                        personalProgrammeState = session.value.first().personalProgrammeState
                            ?: PersonalProgrammeState.NONE,
                        programmes = session.value.groupBy { s -> s.programmeTypeId }
                            .map { programmeType ->
                                SessionProgramme(
                                    programmeType.value.first().programmeTypeId,
                                    programmeType.value.first().programmeTypeName,
                                    programmeType.value.groupBy { d -> d.sessionDay }
                                        .map { day ->
                                            SessionProgrammeDay(
                                                startDate = day.value.first().startTimeAttendance
                                                    ?: day.value.first().sessionStartTime,
                                                endDate = day.value.first().endTimeAttendance
                                                    ?: day.value.last().sessionEndTime,
                                                location = day.value.map { l -> l.sessionLocation }
                                                    .distinct().joinToString(),
                                                locationId = day.value.first().locationId,
                                                floorPlanColor = day.value.first().floorPlanColor
                                            )
                                        }
                                )
                            }
                    )
                }
            )
        }
    }

    /**
     * Groups rows by dayId and then by timeId. In each time slot it makes one SessionListElement
     * per session id, using only that session's first row. Rows with no session id leave a slot
     * with an empty session list instead of removing the slot.
     */
    private fun toConferenceDayList(list: List<SelectSessionsByDayAndTime>): List<ConferenceDay<SessionListElement>> {
        return list.groupBy {
            it.dayId
        }.map { day ->
            ConferenceDay(
                id = day.key,
                day = day.value.first().day,
                timeSlots = day.value.groupBy { it.timeId }
                    .map { timeSlot ->
                        TimeSlot(
                            id = timeSlot.value.first().timeId,
                            label = timeSlot.value.first().timeClusterBlock,
                            sessions = timeSlot.value.filter {
                                // Rows with a null id would otherwise be grouped together under a
                                // null key and form a bogus session entry.
                                it.id != null
                            }.groupBy {
                                it.id
                            }.map { session ->
                                session.value.first().run {
                                    val personalProgrammeState =
                                        personalProgrammeState ?: PersonalProgrammeState.NONE
                                    // Rows lacking required session data are dropped
                                    if (false in listOf(
                                            id != null,
                                            codeShort != null,
                                            name != null,
                                            programmeTypeId != null,
                                            sessionLocation != null
                                        )
                                    ) {
                                        // Null entries are dropped by the filterNotNull below, so
                                        // a session with incomplete data does not show up in its
                                        // slot at all.
                                        return@run null
                                    } else {
                                        // Only the first row is used, so each element holds just
                                        // one programme with one day, unlike the full nesting in
                                        // toProgrammeGroupsWithSessions. The !! operators hold
                                        // because of the null check above.
                                        return@run SessionListElement(
                                            id = id!!,
                                            code = codeShort!!,
                                            name = name!!,
                                            subtitle = subtitle,
                                            personalProgrammeState = personalProgrammeState,
                                            programmes = listOf(
                                                SessionProgramme(
                                                    programmeTypeId!!,
                                                    programmeTypeName,
                                                    listOf(
                                                        SessionProgrammeDay(
                                                            startDate = startTimeAttendance
                                                                ?: sessionStartTime,
                                                            endDate = endTimeAttendance
                                                                ?: sessionEndTime,
                                                            location = sessionLocation!!,
                                                            locationId = locationId,
                                                            floorPlanColor = floorPlanColor
                                                        )
                                                    )
                                                )
                                            )
                                        )
                                    }
                                }
                            }.filterNotNull()
                        )
                    }
            )
        }
    }

    /**
     * Builds one Session from all of its rows. Scalar fields come from the first row, and the rows
     * are grouped by programme type and then by day to make programmeTypeDates.
     */
    private fun toSession(
        data: List<SelectSession>
    ): Session? {
        // No rows means the session was not found; the caller maps this null to an Error result.
        if (data.isEmpty()) {
            return null
        }

        return Session(
            id = data.first().id,
            name = data.first().name,
            code = data.first().code,
            shortCode = data.first().codeShort,
            subtitle = data.first().subtitle,
            description = data.first().description,
            shareUrl = data.first().detailsUrl,
            mainSessionOrganizer = data.first().msos,
            deputySessionOrganizer =  data.first().dsos,
            speakers = data.first().speakers,
            programmeTypeBlocks = data.groupBy {
                // Programme types appear in the order of the first row for each type. Each type
                // becomes one SessionProgramme.
                it.programmeTypeId
            }.map { programmeType ->
                SessionProgramme(
                    programmeType.value.first().programmeTypeId,
                    programmeType.value.first().programmeTypeName,
                    programmeType.value.groupBy {
                        // The day's start comes from the first row and its end from the last row,
                        // so the rows are expected in time order. For example, with attendance
                        // times null and rows for 08:30–10:15 and 10:45–12:30 on one day, the
                        // result is 08:30–12:30. Distinct locations are joined with ", ".
                        it.sessionDay
                    }.map { day ->
                        SessionProgrammeDay(
                            startDate = day.value.first().startTimeAttendance ?: day.value.first().sessionStartTime,
                            endDate = day.value.first().endTimeAttendance ?: day.value.last().sessionEndTime,
                            location = day.value.map { it.sessionLocation }.distinct().joinToString(),
                            locationId = day.value.first().locationId,
                            floorPlanColor = day.value.first().floorPlanColor
                        )
                    }
                )
            },
            personalProgrammeState = data.first().personalProgrammeState ?: PersonalProgrammeState.NONE,
            html1 = data.first().html1,
            html2 = data.first().html2,
            html3 = data.first().html3
        )
    }
}
