package com.welnotor.meetings.data.db.dao.session

import com.welnotor.meetings.data.db.dao.asListFlow
import com.welnotor.meetings.db.SelectSession
import com.welnotor.meetings.db.SelectSessionsByDayAndTime
import com.welnotor.meetings.db.SelectSimpleSession
import com.welnotor.meetings.db.SessionEntity
import com.welnotor.meetings.db.SessionListWithProgrammeGroupView
import com.welnotor.meetings.db.SessionProgrammeGroupAssociationEntity
import com.welnotor.meetings.db.SessionProgrammeGroupAssociationTableQueries
import com.welnotor.meetings.db.SessionTableQueries
import kotlinx.coroutines.flow.Flow

/**
 * Sessions and their links to programme groups.
 */
class SessionDao(
    private val sessionQueries: SessionTableQueries,
    private val associationQueries: SessionProgrammeGroupAssociationTableQueries,
) {

    /** One row per session, group and schedule block. */
    fun getSessionsOfProgrammeGroups(
        programmeGroupIds: List<String>
    ): Flow<List<SessionListWithProgrammeGroupView>> =
        sessionQueries.selectSessionsByProgrammeGroups(programmeGroupIds).asListFlow()

    /** Every day and time slot, with the sessions of the groups that fall in it. */
    fun getSessionsOfProgrammeGroupAtDayAndTime(
        programmeGroupIds: List<String>
    ): Flow<List<SelectSessionsByDayAndTime>> =
        sessionQueries.selectSessionsByDayAndTime(programmeGroupIds).asListFlow()

    /** One row per schedule block of the session; empty when it is unknown. */
    fun getFullSessionDataAsFlow(sessionId: String): Flow<List<SelectSession>> =
        sessionQueries.selectSession(sessionId).asListFlow()

    fun getSession(sessionId: String): SelectSimpleSession? =
        sessionQueries.selectSimpleSession(sessionId).executeAsList().firstOrNull()

    /** The id of the session with this code, "" when there is none. */
    fun getSessionIdBySessionCode(sessionCode: String): String =
        sessionQueries.getSessionIdBySessionCode(sessionCode).executeAsList().firstOrNull() ?: ""

    fun searchSessions(text: String): Flow<List<SessionListWithProgrammeGroupView>> =
        sessionQueries.searchSessions(text).asListFlow()

    fun getSessionsByIds(sessionIds: List<String>): Flow<List<SessionListWithProgrammeGroupView>> =
        sessionQueries.onlineSearchSessions(sessionIds).asListFlow()

    fun updateOnlineProgramme(
        id: String,
        html1: String?,
        html2: String?,
        html3: String?,
        updateTimestamp: Long,
    ) = sessionQueries.updateOnlineProgramme(html1, html2, html3, updateTimestamp, id)

    fun isEmpty(): Boolean = sessionQueries.count().executeAsOne() == 0L

    fun upsert(sessions: List<SessionEntity>) = sessions.forEach { sessionQueries.upsert(it) }

    /** Deletes the sessions and their programme group links. */
    fun delete(sessionIds: List<String>) {
        if (sessionIds.isEmpty()) return
        associationQueries.delete(sessionIds)
        sessionQueries.delete(sessionIds)
    }

    /** Replaces the programme group links of the sessions named in [associations]. */
    fun replaceProgrammeGroupAssociations(associations: List<SessionProgrammeGroupAssociationEntity>) {
        val sessionIds = associations.map { it.sessionId }.distinct()
        if (sessionIds.isNotEmpty()) associationQueries.delete(sessionIds)
        associations.forEach { associationQueries.upsert(it) }
    }

    /** Runs [body] in one transaction on the shared driver. */
    fun transaction(body: () -> Unit) = sessionQueries.transaction { body() }
}
