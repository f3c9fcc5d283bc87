package com.welnotor.meetings.data.db.dao

/**
 * The app theme the user picked in the settings; stored by name in SettingDao.
 */
enum class ThemeStyleType {
    LightMode,
    DarkMode,
    DefaultSystemMode,
}
