package com.welnotor.meetings.data.db.dao

import com.welnotor.meetings.data.db.dao.session.ScheduleDao
import com.welnotor.meetings.data.db.dao.session.SessionDao
import com.welnotor.meetings.db.ScheduleView
import com.welnotor.meetings.db.SessionListWithProgrammeGroupView
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/**
 * Sessions and schedule entries found by a local text search or by the ids of an online search.
 */
class SearchDao(
    private val sessionDao: SessionDao,
    private val scheduleDao: ScheduleDao,
) {

    fun searchSessions(text: String): Flow<List<SessionListWithProgrammeGroupView>> =
        sessionDao.searchSessions(text)

    fun getSessionsByIds(sessionIds: List<String>): Flow<List<SessionListWithProgrammeGroupView>> =
        if (sessionIds.isEmpty()) flowOf(emptyList()) else sessionDao.getSessionsByIds(sessionIds)

    /** One row per author of each entry, in the order of [scheduleIds]; unknown ids give none. */
    fun getSchedulesByIds(scheduleIds: List<String>): Flow<List<ScheduleView>> =
        if (scheduleIds.isEmpty()) {
            flowOf(emptyList())
        } else {
            combine(scheduleIds.map { scheduleDao.getSchedule(it) }) { rows -> rows.toList().flatten() }
        }
}
