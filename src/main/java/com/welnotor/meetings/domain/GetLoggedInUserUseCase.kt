package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.login.User
import com.welnotor.meetings.data.repo.LoginUserRepository
import kotlinx.coroutines.flow.Flow

/**
 * The logged-in user, null while logged out; emits on login and logout.
 */
class GetLoggedInUserUseCase(
    private val loginUserRepository: LoginUserRepository,
) {
    operator fun invoke(): Flow<User?> = loginUserRepository.getLoggedInUserFlow()
}
