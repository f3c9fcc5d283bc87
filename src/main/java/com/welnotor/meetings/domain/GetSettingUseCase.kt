package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.setting.AppSetting
import com.welnotor.meetings.data.repo.SettingRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/**
 * Theme style, time zone choice and last sync date together; emits when any of them changes.
 */
class GetSettingUseCase(
    private val settingRepository: SettingRepository,
) {
    operator fun invoke(): Flow<AppSetting> = combine(
        settingRepository.getThemeStyleFlow(),
        settingRepository.getUseDeviceTimezoneFlow(),
        settingRepository.getLastSyncDateFlow(),
    ) { themeStyle, useDeviceTimezone, lastSyncDate ->
        AppSetting(themeStyle, useDeviceTimezone, lastSyncDate)
    }
}
