package com.welnotor.meetings.data.db.dao.session

import com.welnotor.meetings.data.db.dao.asListFlow
import com.welnotor.meetings.db.AbstractIDForScheulde
import com.welnotor.meetings.db.ScheduleAuthorAssociationEntity
import com.welnotor.meetings.db.ScheduleAuthorAssociationTableQueries
import com.welnotor.meetings.db.ScheduleEntity
import com.welnotor.meetings.db.ScheduleListView
import com.welnotor.meetings.db.ScheduleTableQueries
import com.welnotor.meetings.db.ScheduleView
import kotlinx.coroutines.flow.Flow

/**
 * Schedule entries (abstracts and talks of a session) and their authors.
 */
class ScheduleDao(
    private val scheduleQueries: ScheduleTableQueries,
    private val authorAssociationQueries: ScheduleAuthorAssociationTableQueries,
) {

    /** One row per author of the entry; empty when it is unknown. */
    fun getSchedule(scheduleId: String): Flow<List<ScheduleView>> =
        scheduleQueries.selectScheduleById(scheduleId).asListFlow()

    /** Entries of a session by block and entry order, one row per author. */
    fun getSchedulesOfSession(sessionId: String): Flow<List<ScheduleListView>> =
        scheduleQueries.selectScheduleListBySessionId(sessionId).asListFlow()

    /** Entries whose title, abstract number or an author name contains [text]. */
    fun searchSchedules(text: String): Flow<List<ScheduleListView>> =
        scheduleQueries.searchSchedules(text).asListFlow()

    fun getSchedulesByIds(scheduleIds: List<String>): Flow<List<ScheduleListView>> =
        scheduleQueries.selectScheduleListByIds(scheduleIds).asListFlow()

    fun getAbstractInfo(scheduleId: String): AbstractIDForScheulde? =
        scheduleQueries.abstractIDForScheulde(scheduleId).executeAsList().firstOrNull()

    fun updateOnlineProgramme(
        scheduleId: String,
        html1: String?,
        html2: String?,
        html3: String?,
        updateTimestamp: Long,
    ) = scheduleQueries.updateOnlineProgramme(html1, html2, html3, updateTimestamp, scheduleId)

    fun upsert(schedules: List<ScheduleEntity>) = schedules.forEach { scheduleQueries.upsert(it) }

    /** Deletes the entries and their author links. */
    fun delete(scheduleIds: List<String>) {
        if (scheduleIds.isEmpty()) return
        authorAssociationQueries.delete(scheduleIds)
        scheduleQueries.delete(scheduleIds)
    }

    /** Replaces the author links of the entries named in [scheduleIds]. */
    fun replaceAuthorAssociations(
        scheduleIds: List<String>,
        associations: List<ScheduleAuthorAssociationEntity>,
    ) {
        if (scheduleIds.isNotEmpty()) authorAssociationQueries.delete(scheduleIds)
        associations.forEach { authorAssociationQueries.upsert(it) }
    }
}
