package com.welnotor.meetings.data.sync

import co.touchlab.kermit.Logger
import com.welnotor.meetings.data.api.session.SessionApi
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.db.dao.conference.ConferenceDaoWrapper
import com.welnotor.meetings.data.db.dao.session.SessionDaoWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the session changes (sessions, schedule blocks, schedules) since the stored programme
 * revision and applies them.
 */
class SessionSynchronizer(
    private val sessionApi: SessionApi,
    private val sessionDaoWrapper: SessionDaoWrapper,
    private val conferenceDaoWrapper: ConferenceDaoWrapper,
    private val loginUserDao: LoginUserDao,
) {

    /**
     * Asks for everything (-1) while no session is stored. After the changes are applied the
     * answer's revision is stored, so run it after the conference and author syncs.
     */
    suspend fun sync(): Result<Unit> = withContext(Dispatchers.IO) {
        val revision = if (sessionDaoWrapper.isEmpty()) {
            ConferenceDaoWrapper.NO_REVISION
        } else {
            conferenceDaoWrapper.getRevision()
        }
        val sessionToken = loginUserDao.getSessionTokenIfItExists()
        sessionApi.getSessionData(revision, sessionToken)
            .mapCatching { sessionData ->
                sessionDaoWrapper.applySessionData(sessionData)
                conferenceDaoWrapper.updateRevision(maxOf(revision, sessionData.revision))
            }
            .onFailure { Logger.e("SessionSynchronizer") { "Session sync failed: $it" } }
    }
}
