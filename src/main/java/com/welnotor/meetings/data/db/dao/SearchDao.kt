package com.welnotor.meetings.data.db.dao

import com.welnotor.meetings.data.db.dao.session.ScheduleDao
import com.welnotor.meetings.data.db.dao.session.SessionDao
import com.welnotor.meetings.db.ScheduleListView
import com.welnotor.meetings.db.SessionListWithProgrammeGroupView
import kotlinx.coroutines.flow.Flow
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

    fun searchSchedules(text: String): Flow<List<ScheduleListView>> = scheduleDao.searchSchedules(text)

    /** One row per author of each entry, in no specified order; unknown ids give none. */
    fun getSchedulesByIds(scheduleIds: List<String>): Flow<List<ScheduleListView>> =
        if (scheduleIds.isEmpty()) flowOf(emptyList()) else scheduleDao.getSchedulesByIds(scheduleIds)
}
