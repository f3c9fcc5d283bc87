/*
 * Immutable state of the login screen and dialog: the form, its error flags, the logged-in user
 * (null while logged out) and the configured account URLs.
 */
package org.welnotor.ui.login

import com.welnotor.meetings.data.model.login.User

data class LoginUIData(
    val userName: String = "",
    val password: String = "",
    val hasUserNameError: Boolean = false,
    val hasPasswordError: Boolean = false,
    val hasLoginError: Boolean = false,
    val isLoggingIn: Boolean = false,
    val loggedInUser: User? = null,
    val resetPasswordURL: String? = null,
    val createAccountURL: String? = null
)
