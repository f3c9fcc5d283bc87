package com.welnotor.meetings.data.model.setting

import com.welnotor.meetings.data.db.dao.ThemeStyleType

/**
 * The settings screen values; lastSyncDate is null before the first full sync.
 */
data class AppSetting(
    val themeStyle: ThemeStyleType,
    val useDeviceTimezone: Boolean,
    val lastSyncDate: String?,
)
