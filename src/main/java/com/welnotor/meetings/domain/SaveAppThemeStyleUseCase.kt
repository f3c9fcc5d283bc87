/*
 * Stores the chosen theme style in the settings repository, whose theme style flow
 * GetAppThemeStyleUseCase and GetSettingUseCase read.
 */
package com.welnotor.meetings.domain

import com.welnotor.meetings.data.db.dao.ThemeStyleType
import com.welnotor.meetings.data.repo.SettingRepository

class SaveAppThemeStyleUseCase(
    private val settingRepository: SettingRepository,
) {
    suspend operator fun invoke(themeStyle: ThemeStyleType) = settingRepository.saveThemeStyle(themeStyle)
}
