/*
 * Each user field lives under its own preferences key. saveUser writes them all in one edit and
 * clear removes them all. Reads rebuild a UserEntity only when the user id key is present, and
 * that key is also what the logged-in check tests.
 */
package com.welnotor.meetings.data.db.dao

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.welnotor.meetings.data.db.entity.UserEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Stores the logged-in user and the session token in the preferences DataStore.
 */
class LoginUserDao(
    private val dataStore: DataStore<Preferences>,
) {

    /** Emits the logged-in user, or null when nobody is logged in. */
    fun getLoggedInUser(): Flow<UserEntity?> = dataStore.data.map { it.toUserEntity() }

    /** The stored session token; null when no user is logged in or the token is empty. */
    suspend fun getSessionTokenIfItExists(): String? =
        dataStore.data.first()[SESSION_TOKEN]?.takeIf { it.isNotEmpty() }

    /**
     * Only the user id key decides, so a stored token without a user id still counts as logged
     * out.
     */
    suspend fun isLoggedIn(): Boolean = dataStore.data.first()[USER_ID] != null

    suspend fun saveUser(user: UserEntity) {
        // One edit applies all five keys together, so a reader never sees a new user id paired
        // with the old token.
        dataStore.edit { preferences ->
            preferences[USER_ID] = user.userId
            preferences[FULL_NAME] = user.fullName
            preferences[IS_REGISTERED] = user.isUserRegistered
            preferences[WELCOME_HTML] = user.welcomeHtml
            preferences[SESSION_TOKEN] = user.sessionToken
        }
    }

    /** Removes the user and the session token. */
    suspend fun clear() {
        // The keys are removed rather than set to empty values, so afterwards getLoggedInUser
        // emits null and isLoggedIn returns false.
        dataStore.edit { preferences ->
            preferences.remove(USER_ID)
            preferences.remove(FULL_NAME)
            preferences.remove(IS_REGISTERED)
            preferences.remove(WELCOME_HTML)
            preferences.remove(SESSION_TOKEN)
        }
    }

    private fun Preferences.toUserEntity(): UserEntity? {
        // The user id gates the whole entity. Other missing fields fall back to empty strings and
        // false.
        val userId = this[USER_ID] ?: return null
        return UserEntity(
            fullName = this[FULL_NAME].orEmpty(),
            userId = userId,
            isUserRegistered = this[IS_REGISTERED] ?: false,
            sessionToken = this[SESSION_TOKEN].orEmpty(),
            welcomeHtml = this[WELCOME_HTML].orEmpty()
        )
    }

    private companion object {
        /**
         * These names are the keys stored on the device, so renaming one orphans values that were
         * already saved.
         */
        val USER_ID = stringPreferencesKey("login_user_id")
        val FULL_NAME = stringPreferencesKey("login_user_full_name")
        val IS_REGISTERED = booleanPreferencesKey("login_user_is_registered")
        val WELCOME_HTML = stringPreferencesKey("login_user_welcome_html")
        val SESSION_TOKEN = stringPreferencesKey("login_session_token")
    }
}
