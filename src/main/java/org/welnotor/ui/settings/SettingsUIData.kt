/*
 * Immutable state of the settings screen. The defaults are what shows before the stored settings
 * arrive: system theme, conference time zone, no sync yet.
 */
package org.welnotor.ui.settings

import com.welnotor.meetings.data.db.dao.ThemeStyleType

data class SettingsUIData(
    val themeStyle: ThemeStyleType = ThemeStyleType.DefaultSystemMode,
    val useDeviceTimeZone: Boolean = false,
    val lastSyncDate: String? = null,
    val isSyncing: Boolean = false,
    val isClearingCache: Boolean = false
)
