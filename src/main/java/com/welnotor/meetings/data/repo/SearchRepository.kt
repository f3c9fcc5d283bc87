package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.api.search.SearchApi
import com.welnotor.meetings.data.api.search.request.SearchRequest
import com.welnotor.meetings.data.db.dao.SearchDao
import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.data.model.schedule.ScheduleListElement
import com.welnotor.meetings.data.model.search.SearchResult
import com.welnotor.meetings.data.model.session.SessionListElement
import com.welnotor.meetings.data.model.session.SessionProgramme
import com.welnotor.meetings.data.model.session.SessionProgrammeDay
import com.welnotor.meetings.db.ScheduleView
import com.welnotor.meetings.db.SessionListWithProgrammeGroupView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/**
 * Search over sessions and schedule entries. The server search finds both, and the hits are read
 * from the device in the server's order; without an answer the sessions are searched on the device.
 */
class SearchRepository(
    private val searchDao: SearchDao,
    private val searchApi: SearchApi,
) {

    fun search(text: String): Flow<RepositoryResult<SearchResult>> = flow {
        val hits = searchApi.searchOnline(SearchRequest(text)).getOrNull()
        if (hits == null) {
            emitAll(
                searchDao.searchSessions(text)
                    .map { rows -> SearchResult(schedules = emptyList(), sessions = toSessions(rows)) }
            )
        } else {
            val sessionIds = hits.filter { it.type == TYPE_SESSION }.map { it.id }.distinct()
            val scheduleIds = hits.filter { it.type == TYPE_SCHEDULE }.map { it.id }.distinct()
            emitAll(
                combine(
                    searchDao.getSessionsByIds(sessionIds),
                    searchDao.getSchedulesByIds(scheduleIds),
                ) { sessionRows, scheduleRows ->
                    SearchResult(
                        schedules = toSchedules(scheduleRows).sortedBy { scheduleIds.indexOf(it.id) },
                        sessions = toSessions(sessionRows).sortedBy { sessionIds.indexOf(it.id) }
                    )
                }
            )
        }
    }.asRepositoryResult()

    /** One element per session (rows repeat per group and block), one programme per type. */
    private fun toSessions(rows: List<SessionListWithProgrammeGroupView>): List<SessionListElement> =
        rows.groupBy { it.id }.values.map { sessionRows ->
            val first = sessionRows.first()
            SessionListElement(
                id = first.id,
                code = first.codeShort,
                name = first.name,
                subtitle = first.subtitle,
                personalProgrammeState = first.personalProgrammeState ?: PersonalProgrammeState.NONE,
                programmes = sessionRows.groupBy { it.programmeTypeId }.map { (programmeTypeId, typeRows) ->
                    SessionProgramme(
                        programmeTypeId,
                        typeRows.first().programmeTypeName,
                        typeRows.groupBy { it.sessionDay }.values.map { dayRows ->
                            SessionProgrammeDay(
                                startDate = dayRows.first().startTimeAttendance ?: dayRows.first().sessionStartTime,
                                endDate = dayRows.first().endTimeAttendance ?: dayRows.last().sessionEndTime,
                                location = dayRows.map { it.sessionLocation }.distinct().joinToString(),
                                locationId = dayRows.first().locationId,
                                floorPlanColor = dayRows.first().floorPlanColor
                            )
                        }
                    )
                }
            )
        }

    /** One entry per schedule id; its rows differ only in the author. */
    private fun toSchedules(rows: List<ScheduleView>): List<ScheduleListElement.Schedule> =
        rows.groupBy { it.id }.values.map { scheduleRows ->
            val first = scheduleRows.first()
            ScheduleListElement.Schedule(
                id = first.id,
                sessionCode = first.codeShort,
                startTime = first.startTimeAttendance ?: first.startTime.orEmpty(),
                endTime = first.endTimeAttendance ?: first.endTime.orEmpty(),
                title = first.title,
                subtitleHTML = first.subtitle,
                abstractNumber = first.abstractNumber,
                displayNumber = first.abstractDisplayNumber,
                abstractAuthors = scheduleRows.mapNotNull { it.authorName }.distinct().joinToString(),
                presentingAuthorName = scheduleRows.firstOrNull {
                    it.authorId != null && it.authorId == first.abstractPresentingAuthorId
                }?.authorName,
                abstractIsWithdrawn = first.abstractIsWithdrawn ?: false,
                personalProgrammeState = first.personalProgrammeState ?: PersonalProgrammeState.NONE,
                location = first.location,
                floorPlanColor = first.floorPlanColor,
                programmeTypeName = first.programmeTypeName,
                isOral = first.isOral,
                isPoster = first.isPoster,
                locationId = first.locationId.orEmpty(),
                floorPlanId = first.floorPlanId
            )
        }

    private companion object {
        const val TYPE_SESSION = "session"
        const val TYPE_SCHEDULE = "abstract"
    }
}
