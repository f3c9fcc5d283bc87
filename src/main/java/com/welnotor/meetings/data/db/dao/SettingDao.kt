package com.welnotor.meetings.data.db.dao

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * App settings kept in the preferences DataStore: theme style, device or conference time zone,
 * the date of the last full sync and the exhibitor revision.
 */
class SettingDao(
    private val dataStore: DataStore<Preferences>,
) {

    /** The theme style; DefaultSystemMode until one is saved or when the stored name is unknown. */
    val themeStyle: Flow<ThemeStyleType> = dataStore.data.map { preferences ->
        ThemeStyleType.entries.find { it.name == preferences[THEME_STYLE] }
            ?: ThemeStyleType.DefaultSystemMode
    }.distinctUntilChanged()

    /** True when times are shown in the device time zone, false (default) for the conference's. */
    val useDeviceTimezone: Flow<Boolean> =
        dataStore.data.map { it[USE_DEVICE_TIMEZONE] ?: false }.distinctUntilChanged()

    /** The date of the last successful full sync as its writer formatted it; null before one. */
    val lastSyncDate: Flow<String?> = dataStore.data.map { it[LAST_SYNC_DATE] }.distinctUntilChanged()

    suspend fun saveThemeStyle(themeStyle: ThemeStyleType) {
        dataStore.edit { it[THEME_STYLE] = themeStyle.name }
    }

    suspend fun saveUseDeviceTimezone(useDeviceTimezone: Boolean) {
        dataStore.edit { it[USE_DEVICE_TIMEZONE] = useDeviceTimezone }
    }

    suspend fun saveLastSyncDate(date: String) {
        dataStore.edit { it[LAST_SYNC_DATE] = date }
    }

    /** The exhibitor revision stored by the last exhibitor sync, null before the first one. */
    suspend fun getExhibitorRevision(): Int? = dataStore.data.first()[EXHIBITOR_REVISION]

    suspend fun saveExhibitorRevision(revision: Int) {
        dataStore.edit { it[EXHIBITOR_REVISION] = revision }
    }

    private companion object {
        val THEME_STYLE = stringPreferencesKey("setting_theme_style")
        val USE_DEVICE_TIMEZONE = booleanPreferencesKey("setting_use_device_timezone")
        val LAST_SYNC_DATE = stringPreferencesKey("setting_last_sync_date")
        val EXHIBITOR_REVISION = intPreferencesKey("setting_exhibitor_revision")
    }
}
