package com.welnotor.meetings.data.db.dao.session

import com.welnotor.meetings.data.api.session.dto.SessionDataDto
import com.welnotor.meetings.data.api.session.dto.SessionUpdatedDto
import com.welnotor.meetings.data.toScheduleAuthorAssociationEntity
import com.welnotor.meetings.data.toScheduleEntities
import com.welnotor.meetings.data.toSessionEntities
import com.welnotor.meetings.data.toSessionProgrammeGroupAssociationEntity
import com.welnotor.meetings.data.toSessionScheduleBlocks

/**
 * Stores a whole session data answer; used by the session sync and by the startup data.
 */
class SessionDaoWrapper(
    private val sessionDao: SessionDao,
    private val scheduleDao: ScheduleDao,
    private val sessionScheduleBlockDao: SessionScheduleBlockDao,
) {

    /**
     * Applies deleted, then added and updated sessions, blocks and schedules in one transaction.
     * It does not store the revision (see ConferenceDaoWrapper.updateRevision).
     */
    fun applySessionData(dto: SessionDataDto) {
        sessionDao.transaction {
            dto.deletedSessionData.let { deleted ->
                scheduleDao.delete(deleted.schedules)
                sessionScheduleBlockDao.delete(deleted.scheduleBlocks)
                sessionDao.delete(deleted.sessions)
            }
            write(dto.addedSessionData)
            write(dto.updateSessionData)
        }
    }

    /** True when no session is stored. */
    fun isEmpty(): Boolean = sessionDao.isEmpty()

    private fun write(data: SessionUpdatedDto) {
        sessionDao.upsert(data.toSessionEntities())
        sessionDao.replaceProgrammeGroupAssociations(data.toSessionProgrammeGroupAssociationEntity())
        sessionScheduleBlockDao.upsert(data.toSessionScheduleBlocks())
        scheduleDao.upsert(data.toScheduleEntities())
        scheduleDao.replaceAuthorAssociations(
            data.schedules.map { it.id },
            data.toScheduleAuthorAssociationEntity()
        )
    }
}
