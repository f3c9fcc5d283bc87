/*
 * Turns the schedule views, which repeat an entry once per author, into schedule models. One
 * method builds a single entry for the detail view; the other builds a session's entries of one
 * programme type, grouped by day and location, with breaks placed after their blocks. Both flows
 * end in asRepositoryResultOrMissing, so a null from the mapping becomes an Error carrying the
 * last good value. The session list combines three DAO flows, so it is rebuilt whenever the
 * session, its schedules or its programme type emit. flowOn runs that combine, including the
 * direct programme-title query, on the IO dispatcher.
 */
package com.welnotor.meetings.data.repo.session

import com.welnotor.meetings.data.db.dao.SessionProgrammeTypeDao
import com.welnotor.meetings.data.db.dao.conference.ConferenceDao
import com.welnotor.meetings.data.db.dao.session.ScheduleDao
import com.welnotor.meetings.data.db.dao.session.SessionDao
import com.welnotor.meetings.data.model.PersonalProgrammeState
import com.welnotor.meetings.data.model.schedule.Schedule
import com.welnotor.meetings.data.model.schedule.ScheduleList
import com.welnotor.meetings.data.model.schedule.ScheduleListElement
import com.welnotor.meetings.data.model.schedule.SchedulesPerDayAndLocation
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.data.repo.asRepositoryResultOrMissing
import com.welnotor.meetings.db.ScheduleListView
import com.welnotor.meetings.db.ScheduleView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Builds schedule models from the denormalised schedule views, which hold one row per author.
 */
class ScheduleRepository(
    private val scheduleDao: ScheduleDao,
    private val sessionDao: SessionDao,
    private val conferenceDao: ConferenceDao,
    private val sessionProgrammeTypeDao: SessionProgrammeTypeDao,
) {

    /** One schedule entry; an Error while the id is unknown. */
    fun getScheduleFlow(scheduleId: String): Flow<RepositoryResult<Schedule>> =
        scheduleDao.getSchedule(scheduleId)
            .map { rows -> toSchedule(rows) }
            .asRepositoryResultOrMissing("Schedule $scheduleId not found")

    /**
     * The entries of one programme type of a session, grouped by day and location; an Error
     * while the session is unknown.
     */
    fun getSchedulesOfSessionFlow(
        sessionId: String,
        programmeTypeId: String,
    ): Flow<RepositoryResult<ScheduleList>> =
        combine(
            sessionDao.getFullSessionDataAsFlow(sessionId),
            scheduleDao.getSchedulesOfSession(sessionId),
            sessionProgrammeTypeDao.getSessionProgrammeType(sessionId, programmeTypeId),
        ) { sessionRows, scheduleRows, programmeType ->
            val session = sessionRows.firstOrNull() ?: return@combine null
            // A null programme type leaves all three HTML fields null. The programme name is taken
            // from the conference first, then from a session row of the same type, or else left
            // empty. Only schedule rows whose programmeId equals the requested type id are
            // grouped.
            ScheduleList(
                sessionId = session.id,
                sessionCode = session.codeShort,
                sessionName = session.name,
                sessionSubtitle = session.subtitle,
                sessionHtml1 = programmeType?.html1,
                sessionHtml2 = programmeType?.html2,
                sessionHtml3 = programmeType?.html3,
                programmeName = conferenceDao.getProgrammeTypeTitle(programmeTypeId)
                    ?: sessionRows.firstOrNull { it.programmeTypeId == programmeTypeId }?.programmeTypeName
                    ?: "",
                schedulesPerDayAndLocation = toSchedulesPerDayAndLocation(
                    scheduleRows.filter { it.programmeId == programmeTypeId }
                )
            )
        }
            .flowOn(Dispatchers.IO)
            .asRepositoryResultOrMissing("Session $sessionId not found")

    /**
     * Returns null when there are no rows, which the caller turns into a not-found Error.
     */
    private fun toSchedule(rows: List<ScheduleView>): Schedule? {
        val first = rows.firstOrNull() ?: return null
        // Author-less rows are dropped and repeated author ids are kept once, so an entry with
        // three rows for two authors lists two names.
        val authors = rows.filter { it.authorId != null }.distinctBy { it.authorId }
        // Start and end prefer the plain times and fall back to the attendance times, and shareUrl
        // is always null here.
        return Schedule(
            id = first.id,
            title = first.title,
            subtitleHTML = first.subtitle,
            sessionCode = first.code,
            authorNames = authors.mapNotNull { it.authorName }.joinToString(", "),
            presentingAuthorName = authors
                .firstOrNull { it.authorId == first.abstractPresentingAuthorId }?.authorName,
            abstractNumber = first.abstractNumber,
            abstractIsWithdrawn = first.abstractIsWithdrawn ?: false,
            abstractDisplayNumber = first.abstractDisplayNumber,
            abstractHTML = first.contentHtml,
            startTime = first.startTime ?: first.startTimeAttendance,
            endTime = first.endTime ?: first.endTimeAttendance,
            personalProgrammeState = first.personalProgrammeState ?: PersonalProgrammeState.NONE,
            location = first.location,
            locationId = first.locationId ?: "",
            floorPlanColor = first.floorPlanColor,
            floorPlanId = first.floorPlanId,
            programmeTypeName = first.programmeTypeName,
            isOral = first.isOral,
            isPoster = first.isPoster,
            shareUrl = null,
            html1 = first.html1,
            html2 = first.html2,
            html3 = first.html3
        )
    }

    /**
     * Rows come ordered by block and entry. Each block's entries are followed by its break, if it
     * has one.
     */
    private fun toSchedulesPerDayAndLocation(rows: List<ScheduleListView>): List<SchedulesPerDayAndLocation> =
        rows.groupBy { it.sessionDay to it.location }.map { (_, dayRows) ->
            val first = dayRows.first()
            // Groups on the (day, location) pair in the order each pair first appears. Since
            // groupBy keeps row order inside each group, blocks and entries keep the order in
            // which the rows arrive. fallbackLocation is always null.
            SchedulesPerDayAndLocation(
                dayId = first.sessionDay,
                date = first.dayDate,
                floorPlanColor = first.floorPlanColor,
                location = first.location,
                locationId = first.locationId,
                entries = dayRows.groupBy { it.scheduleBlockID }.flatMap { (blockId, blockRows) ->
                    val entries = blockRows.groupBy { it.id }.map { (_, entryRows) -> toEntry(entryRows) }
                    // The break is read from the block's first row only and is appended after the
                    // block's last entry.
                    val followingBreak = blockRows.first().followingBreak
                    if (followingBreak != null) {
                        // The id is derived from the block id, for example block "B7" gives
                        // "B7-break", so there is one break id per block.
                        entries + ScheduleListElement.FollowingBreak(id = "$blockId-break", name = followingBreak)
                    } else {
                        entries
                    }
                },
                fallbackLocation = null
            )
        }

    /** An abstract or talk with authors, a title with times, or a plain title. */
    private fun toEntry(rows: List<ScheduleListView>): ScheduleListElement {
        // Receives the rows of one entry id; the list is never empty, since groupBy only creates
        // non-empty groups.
        val first = rows.first()
        val authors = rows.filter { it.authorId != null }.distinctBy { it.authorId }
        val startTime = first.startTime ?: first.startTimeAttendance
        val endTime = first.endTime ?: first.endTimeAttendance
        val state = first.personalProgrammeState ?: PersonalProgrammeState.NONE
        // Branches are checked in order. Anything with an abstract id, an abstract number or any
        // author becomes a Schedule even without times, which then become empty strings;
        // otherwise, having both times makes a TimedTitle.
        return when {
            first.abstractID != null || first.abstractNumber != null || authors.isNotEmpty() ->
                ScheduleListElement.Schedule(
                    id = first.id,
                    sessionCode = first.codeShort,
                    startTime = startTime ?: "",
                    endTime = endTime ?: "",
                    title = first.title,
                    subtitleHTML = first.subtitle,
                    abstractNumber = first.abstractNumber,
                    displayNumber = first.abstractDisplayNumber,
                    abstractAuthors = authors.mapNotNull { it.authorName }.joinToString(", "),
                    presentingAuthorName = authors
                        .firstOrNull { it.authorId == first.abstractPresentingAuthorId }?.authorName,
                    abstractIsWithdrawn = first.abstractIsWithdrawn ?: false,
                    personalProgrammeState = state,
                    location = first.location,
                    floorPlanColor = first.floorPlanColor,
                    programmeTypeName = first.programmeTypeName,
                    isOral = first.isOral,
                    isPoster = first.isPoster,
                    locationId = first.locationId ?: "",
                    floorPlanId = first.floorPlanId
                )

            // With only one of the two times, or none, the entry falls through to a PlainTitle,
            // which keeps only the id and the title.
            startTime != null && endTime != null ->
                ScheduleListElement.TimedTitle(
                    id = first.id,
                    sessionCode = first.codeShort,
                    text = first.title,
                    startTime = startTime,
                    endTime = endTime,
                    personalProgrammeState = state,
                    location = first.location,
                    floorPlanColor = first.floorPlanColor,
                    programmeTypeName = first.programmeTypeName
                )

            else -> ScheduleListElement.PlainTitle(id = first.id, text = first.title)
        }
    }
}
