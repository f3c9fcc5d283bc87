/*
 * Passes the theme style, the device time-zone choice and the last sync date straight through to
 * SettingDao: each setting has a getter that returns the DAO's own flow and a suspend saver, with
 * no caching, mapping or defaults added here.
 */
package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.db.dao.SettingDao
import com.welnotor.meetings.data.db.dao.ThemeStyleType
import kotlinx.coroutines.flow.Flow

/**
 * The app settings of SettingDao.
 */
class SettingRepository(
    private val settingDao: SettingDao,
) {

    fun getThemeStyleFlow(): Flow<ThemeStyleType> = settingDao.themeStyle

    suspend fun saveThemeStyle(themeStyle: ThemeStyleType) = settingDao.saveThemeStyle(themeStyle)

    fun getUseDeviceTimezoneFlow(): Flow<Boolean> = settingDao.useDeviceTimezone

    suspend fun saveUseDeviceTimezone(useDeviceTimezone: Boolean) =
        settingDao.saveUseDeviceTimezone(useDeviceTimezone)

    fun getLastSyncDateFlow(): Flow<String?> = settingDao.lastSyncDate

    suspend fun saveLastSyncDate(date: String) = settingDao.saveLastSyncDate(date)
}
