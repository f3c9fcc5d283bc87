package com.welnotor.meetings.data.repo

import com.welnotor.meetings.data.api.login.LoginApi
import com.welnotor.meetings.data.db.dao.LoginUserDao
import com.welnotor.meetings.data.model.login.User
import com.welnotor.meetings.data.toUser
import com.welnotor.meetings.data.toUserEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

/**
 * Login and logout of the user; the user and the session token are kept in LoginUserDao.
 */
class LoginUserRepository(
    private val loginUserDao: LoginUserDao,
    private val loginApi: LoginApi,
) {

    /** The logged-in user, null while logged out. */
    fun getLoggedInUserFlow(): Flow<User?> = loginUserDao.getLoggedInUser().map { it?.toUser() }

    /**
     * Logs in and stores the user with the session token. Fails when the request fails or the
     * answer carries no token; the stored user is then unchanged.
     */
    suspend fun login(userName: String, password: String): Result<User> = withContext(Dispatchers.IO) {
        loginApi.login(userName, password).mapCatching { (userDto, sessionToken) ->
            check(sessionToken.isNotEmpty()) { "The login answer has no session token" }
            val user = userDto.toUserEntity(sessionToken)
            loginUserDao.saveUser(user)
            user.toUser()
        }
    }

    /** Removes the user and the session token. */
    suspend fun logout() = loginUserDao.clear()
}
