package com.welnotor.meetings.data.sync

import co.touchlab.kermit.Logger
import com.welnotor.meetings.data.api.configuration.ConfigurationApi
import com.welnotor.meetings.data.db.dao.ConfigDaoWrapper
import com.welnotor.meetings.data.db.dao.LoginUserDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the app configuration and replaces the stored one.
 */
class ConfigurationSynchronizer(
    private val configurationApi: ConfigurationApi,
    private val configDaoWrapper: ConfigDaoWrapper,
    private val loginUserDao: LoginUserDao,
) {

    /** Fails when the request or the write fails; the stored configuration is then kept. */
    suspend fun sync(): Result<Unit> = withContext(Dispatchers.IO) {
        val sessionToken = loginUserDao.getSessionTokenIfItExists()
        configurationApi.getConfigurations(sessionToken)
            .mapCatching { configDaoWrapper.insertConfiguration(it) }
            .onFailure { Logger.e("ConfigurationSynchronizer") { "Configuration sync failed: $it" } }
    }
}
