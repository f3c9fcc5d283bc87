package com.welnotor.meetings.domain

import com.welnotor.meetings.data.db.dao.ThemeStyleType
import com.welnotor.meetings.data.repo.SettingRepository
import kotlinx.coroutines.flow.Flow

/**
 * The theme style, DefaultSystemMode until one is saved; emits on change.
 */
class GetAppThemeStyleUseCase(
    private val settingRepository: SettingRepository,
) {
    operator fun invoke(): Flow<ThemeStyleType> = settingRepository.getThemeStyleFlow()
}
