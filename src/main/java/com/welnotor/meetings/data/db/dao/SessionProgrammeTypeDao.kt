/*
 * Keeps one row per pair of session and programme type. The getter emits null until a row for that
 * pair is upserted, then re-emits after every later write.
 */
package com.welnotor.meetings.data.db.dao

import com.welnotor.meetings.db.SessionProgrammeTypeEntity
import com.welnotor.meetings.db.SessionProgrammeTypeTableQueries
import kotlinx.coroutines.flow.Flow

/**
 * Online programme HTML of a session's programme type.
 */
class SessionProgrammeTypeDao(
    private val queries: SessionProgrammeTypeTableQueries,
) {

    fun getSessionProgrammeType(
        sessionId: String,
        programmeTypeId: String,
    ): Flow<SessionProgrammeTypeEntity?> =
        queries.selectBySessionIdAndProgrammeTypeId(sessionId, programmeTypeId).asFirstOrNullFlow()

    fun upsert(sessionProgrammeType: SessionProgrammeTypeEntity) = queries.upsert(sessionProgrammeType)
}
