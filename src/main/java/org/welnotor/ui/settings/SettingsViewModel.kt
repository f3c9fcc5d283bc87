/*
 * Follows the stored settings and the last sync date for the whole life of the view model, and
 * saves changes to them. Sync and cache clearing block their rows while they run.
 */
package org.welnotor.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.db.dao.ThemeStyleType
import com.welnotor.meetings.domain.ClearAbstractDataUseCase
import com.welnotor.meetings.domain.GetLastSyncDateUseCase
import com.welnotor.meetings.domain.GetSettingUseCase
import com.welnotor.meetings.domain.SaveAppThemeStyleUseCase
import com.welnotor.meetings.domain.SaveUseDeviceTimezoneUseCase
import com.welnotor.meetings.domain.SyncAllDataUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * All writes go through update on copies, and each path sets only its own fields: the settings
 * flow sets theme and time zone, the date flow sets the sync date, and syncNow and clearCache set
 * their own flags.
 */
class SettingsViewModel(
    private val getSettingUseCase: GetSettingUseCase,
    private val getLastSyncDateUseCase: GetLastSyncDateUseCase,
    private val saveAppThemeStyleUseCase: SaveAppThemeStyleUseCase,
    private val saveUseDeviceTimezoneUseCase: SaveUseDeviceTimezoneUseCase,
    private val syncAllDataUseCase: SyncAllDataUseCase,
    private val clearAbstractDataUseCase: ClearAbstractDataUseCase
) : ViewModel() {

    private val _uiData = MutableStateFlow(SettingsUIData())
    val uiData: StateFlow<SettingsUIData>
        get() = _uiData.asStateFlow()

    /**
     * Both collections start at construction and run until viewModelScope is cancelled.
     */
    init {
        getSettings()
        getLastSyncDate()
    }

    /**
     * Nothing is written to uiData here; the screen sees the new theme only when the settings flow
     * collected in getSettings emits it.
     */
    fun saveThemeStyle(themeStyle: ThemeStyleType) {
        viewModelScope.launch {
            saveAppThemeStyleUseCase(themeStyle)
        }
    }

    /**
     * Like saveThemeStyle, the radio selection changes only when the settings flow re-emits.
     */
    fun saveUseDeviceTimeZone(useDeviceTimeZone: Boolean) {
        viewModelScope.launch {
            saveUseDeviceTimezoneUseCase(useDeviceTimeZone)
        }
    }

    /**
     * A failed sync leaves the last sync date as it was.
     */
    fun syncNow() {
        // A tap while isSyncing is already true is ignored, so the row cannot start a second sync
        // on top of a running one.
        if (_uiData.value.isSyncing) return
        viewModelScope.launch {
            _uiData.update { it.copy(isSyncing = true) }
            // isSyncing stays true for as long as this call suspends.
            syncAllDataUseCase()
            _uiData.update { it.copy(isSyncing = false) }
        }
    }

    fun clearCache() {
        // Same guard as syncNow, using the cache clearing flag.
        if (_uiData.value.isClearingCache) return
        viewModelScope.launch {
            _uiData.update { it.copy(isClearingCache = true) }
            // runCatching lets the flag be reset even when the use case throws; the failure itself
            // is discarded.
            runCatching { clearAbstractDataUseCase() }
            _uiData.update { it.copy(isClearingCache = false) }
        }
    }

    private fun getSettings() {
        viewModelScope.launch {
            getSettingUseCase().collect { setting ->
                _uiData.update {
                    // Theme and time zone come from the same emission and are written in one copy.
                    it.copy(themeStyle = setting.themeStyle, useDeviceTimeZone = setting.useDeviceTimezone)
                }
            }
        }
    }

    private fun getLastSyncDate() {
        viewModelScope.launch {
            // Each emission replaces the date, including with null.
            getLastSyncDateUseCase().collect { lastSyncDate ->
                _uiData.update { it.copy(lastSyncDate = lastSyncDate) }
            }
        }
    }
}
