/*
 * Stores the time zone choice that GetUseDeviceTimezoneUseCase and GetSettingUseCase read back.
 */
package com.welnotor.meetings.domain

import com.welnotor.meetings.data.repo.SettingRepository

class SaveUseDeviceTimezoneUseCase(
    private val settingRepository: SettingRepository,
) {
    suspend operator fun invoke(useDeviceTimezone: Boolean) =
        settingRepository.saveUseDeviceTimezone(useDeviceTimezone)
}
