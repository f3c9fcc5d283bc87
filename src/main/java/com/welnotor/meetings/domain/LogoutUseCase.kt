package com.welnotor.meetings.domain

import com.welnotor.meetings.data.repo.LoginUserRepository
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository

/**
 * Removes the user, the session token and the personal programme from the device.
 */
class LogoutUseCase(
    private val loginUserRepository: LoginUserRepository,
    private val personalProgrammeRepository: PersonalProgrammeRepository,
) {
    suspend operator fun invoke() {
        loginUserRepository.logout()
        personalProgrammeRepository.clearPersonalProgramme()
    }
}
