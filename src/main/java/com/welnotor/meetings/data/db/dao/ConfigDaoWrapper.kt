package com.welnotor.meetings.data.db.dao

import com.welnotor.meetings.data.api.configuration.dto.ConfigurationDto
import com.welnotor.meetings.data.toAppConfigEntity

/**
 * Stores a whole configuration answer; used by the configuration sync and by the startup data.
 */
class ConfigDaoWrapper(
    private val appConfigDao: AppConfigDao,
) {

    suspend fun insertConfiguration(dto: ConfigurationDto) =
        appConfigDao.saveConfiguration(dto.toAppConfigEntity())

    /** True when no configuration is stored. */
    suspend fun isEmpty(): Boolean = appConfigDao.isEmpty()
}
