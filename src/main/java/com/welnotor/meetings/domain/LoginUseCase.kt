package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.login.User
import com.welnotor.meetings.data.repo.LoginUserRepository
import com.welnotor.meetings.data.repo.PersonalProgrammeRepository

/**
 * Logs in, stores the user and the session token, then syncs the personal programme. A failed
 * programme sync does not fail the login.
 */
class LoginUseCase(
    private val loginUserRepository: LoginUserRepository,
    private val personalProgrammeRepository: PersonalProgrammeRepository,
) {
    suspend operator fun invoke(userName: String, password: String): Result<User> =
        loginUserRepository.login(userName, password)
            .onSuccess { personalProgrammeRepository.syncPersonalProgramme() }
}
