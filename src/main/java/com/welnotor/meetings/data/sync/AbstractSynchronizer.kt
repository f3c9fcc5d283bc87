package com.welnotor.meetings.data.sync

import co.touchlab.kermit.Logger
import com.welnotor.meetings.data.api.abstract_.AbstractApi
import com.welnotor.meetings.data.db.dao.AbstractDao
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.db.dao.session.ScheduleDao
import com.welnotor.meetings.data.toAbstractEntities
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches abstracts on demand, when a schedule or session is shown, and stores them.
 */
class AbstractSynchronizer(
    private val abstractApi: AbstractApi,
    private val abstractDao: AbstractDao,
    private val scheduleDao: ScheduleDao,
    private val loginUserDao: LoginUserDao,
) {

    /**
     * Fetches the abstract of a schedule entry unless the stored one is as new as the entry's
     * abstract revision. An entry without abstract succeeds at once.
     */
    suspend fun syncAbstractOfSchedule(scheduleId: String): Result<Unit> = withContext(Dispatchers.IO) {
        val info = scheduleDao.getAbstractInfo(scheduleId)
        val abstractId = info?.abstractID ?: return@withContext Result.success(Unit)
        val stored = abstractDao.getAbstract(abstractId)
        if (stored != null && stored.revision >= (info.abstractRevision ?: 0)) {
            return@withContext Result.success(Unit)
        }
        val sessionToken = loginUserDao.getSessionTokenIfItExists()
        abstractApi.getAbstractOfSchedule(abstractId, sessionToken)
            .mapCatching { abstractDao.upsert(it.toAbstractEntities()) }
            .onFailure { Logger.e("AbstractSynchronizer") { "Abstract of $scheduleId failed: $it" } }
    }

    /** Fetches and stores the abstracts of a session. */
    suspend fun syncAbstractsOfSession(sessionId: String): Result<Unit> = withContext(Dispatchers.IO) {
        val sessionToken = loginUserDao.getSessionTokenIfItExists()
        abstractApi.getAbstractsOfSession(sessionId, sessionToken)
            .mapCatching { abstractDao.upsert(it.toAbstractEntities()) }
            .onFailure { Logger.e("AbstractSynchronizer") { "Abstracts of $sessionId failed: $it" } }
    }

    /** Deletes every stored abstract. */
    suspend fun clear() = withContext(Dispatchers.IO) { abstractDao.deleteAll() }
}
