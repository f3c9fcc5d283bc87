package com.welnotor.meetings.data.sync

import co.touchlab.kermit.Logger
import com.welnotor.meetings.data.api.exhibitor.ExhibitorApi
import com.welnotor.meetings.data.db.dao.ExhibitorDaoWrapper
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.db.dao.SettingDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the exhibitor changes since the stored exhibitor revision and applies them.
 */
class ExhibitorSynchronizer(
    private val exhibitorApi: ExhibitorApi,
    private val exhibitorDaoWrapper: ExhibitorDaoWrapper,
    private val settingDao: SettingDao,
    private val loginUserDao: LoginUserDao,
) {

    /**
     * Asks for everything (-1) while no exhibitor or no revision is stored, and then replaces the
     * stored exhibitors; otherwise applies the changes. Stores the answer's revision.
     */
    suspend fun sync(): Result<Unit> = withContext(Dispatchers.IO) {
        val revision = settingDao.getExhibitorRevision()
            ?.takeUnless { exhibitorDaoWrapper.isEmpty() }
            ?: NO_REVISION
        val sessionToken = loginUserDao.getSessionTokenIfItExists()
        exhibitorApi.getExhibitors(revision, sessionToken)
            .mapCatching { dto ->
                exhibitorDaoWrapper.insertExhibitors(dto, replaceAll = revision == NO_REVISION)
                settingDao.saveExhibitorRevision(dto.revision)
            }
            .onFailure { Logger.e("ExhibitorSynchronizer") { "Exhibitor sync failed: $it" } }
    }

    private companion object {
        const val NO_REVISION = -1
    }
}
