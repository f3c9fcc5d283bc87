package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.db.dao.AppConfigDao
import com.welnotor.meetings.data.model.config.AppConfiguration
import com.welnotor.meetings.data.toAppConfiguration
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The stored app configuration.
 */
class AppConfigRepository(
    private val appConfigDao: AppConfigDao,
) {

    /** An Error while no configuration is stored, then the configuration and every later one. */
    fun getAppConfigurationFlow(): Flow<RepositoryResult<AppConfiguration>> =
        appConfigDao.getConfiguration()
            .map { it?.toAppConfiguration() }
            .asRepositoryResultOrMissing("No app configuration stored")
}
