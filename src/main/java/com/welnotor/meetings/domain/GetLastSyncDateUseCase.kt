package com.welnotor.meetings.domain

import com.welnotor.meetings.data.repo.SettingRepository
import kotlinx.coroutines.flow.Flow

/** The date of the last full sync, null before the first. */
class GetLastSyncDateUseCase(private val settingRepository: SettingRepository) {
    operator fun invoke(): Flow<String?> = settingRepository.getLastSyncDateFlow()
}
