package com.welnotor.meetings.domain

import com.welnotor.meetings.data.repo.SettingRepository
import kotlinx.coroutines.flow.Flow

/**
 * True when times are shown in the device time zone, false for the conference's; emits on change.
 */
class GetUseDeviceTimezoneUseCase(
    private val settingRepository: SettingRepository,
) {
    operator fun invoke(): Flow<Boolean> = settingRepository.getUseDeviceTimezoneFlow()
}
