package com.welnotor.meetings.data.sync

import co.touchlab.kermit.Logger
import com.welnotor.meetings.data.api.author.AuthorApi
import com.welnotor.meetings.data.db.dao.AuthorDaoWrapper
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.db.dao.conference.ConferenceDaoWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the author changes since the stored programme revision and applies them.
 */
class AuthorSynchronizer(
    private val authorApi: AuthorApi,
    private val authorDaoWrapper: AuthorDaoWrapper,
    private val conferenceDaoWrapper: ConferenceDaoWrapper,
    private val loginUserDao: LoginUserDao,
) {

    /**
     * Asks for everything (-1) while no author is stored. It leaves the revision as it is: run it
     * before SessionSynchronizer.sync(), which raises it.
     */
    suspend fun sync(): Result<Unit> = withContext(Dispatchers.IO) {
        val revision = if (authorDaoWrapper.isEmpty()) {
            ConferenceDaoWrapper.NO_REVISION
        } else {
            conferenceDaoWrapper.getRevision()
        }
        val sessionToken = loginUserDao.getSessionTokenIfItExists()
        authorApi.getAuthors(revision, sessionToken)
            .mapCatching { authorDaoWrapper.insertAuthors(it) }
            .onFailure { Logger.e("AuthorSynchronizer") { "Author sync failed: $it" } }
    }
}
