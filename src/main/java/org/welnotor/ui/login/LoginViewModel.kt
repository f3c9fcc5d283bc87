/*
 * Holds the login form. The logged-in user and the configured account URLs are followed for the
 * whole life of the view model. Empty fields are refused before anything is sent.
 */
package org.welnotor.ui.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetAppConfigurationUseCase
import com.welnotor.meetings.domain.GetLoggedInUserUseCase
import com.welnotor.meetings.domain.LoginUseCase
import com.welnotor.meetings.domain.LogoutUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * init starts two collections in viewModelScope that run until their flows end or the view model
 * is cleared; login and logout each launch a one-off coroutine.
 */
class LoginViewModel(
    private val loginUseCase: LoginUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val getLoggedInUserUseCase: GetLoggedInUserUseCase,
    private val getAppConfigurationUseCase: GetAppConfigurationUseCase
) : ViewModel() {

    private val _uiData = MutableStateFlow(LoginUIData())
    val uiData: StateFlow<LoginUIData>
        get() = _uiData.asStateFlow()

    init {
        getLoggedInUser()
        getAccountUrls()
    }

    fun updateUserName(userName: String) {
        // Editing a field clears that field's error and the login error but leaves the other
        // field's error as it is.
        _uiData.update { it.copy(userName = userName, hasUserNameError = false, hasLoginError = false) }
    }

    fun updatePassword(password: String) {
        _uiData.update { it.copy(password = password, hasPasswordError = false, hasLoginError = false) }
    }

    /**
     * Clears the error flags, e.g. when the dialog opens again.
     */
    fun clearErrors() {
        _uiData.update { it.copy(hasUserNameError = false, hasPasswordError = false, hasLoginError = false) }
    }

    /**
     * Refuses an empty user name or password; otherwise logs in and calls onSuccess once the user
     * is stored. A failed login, e.g. a wrong password, sets hasLoginError.
     */
    fun login(onSuccess: () -> Unit = {}) {
        // Only the user name is trimmed: "  x " is sent as "x", and a name of only spaces counts
        // as empty. The password is sent as typed, spaces included.
        val userName = _uiData.value.userName.trim()
        val password = _uiData.value.password
        // The flags are set before the guard so that both missing fields are flagged at once; for
        // example, an empty form marks both fields.
        _uiData.update {
            it.copy(
                hasUserNameError = userName.isEmpty(),
                hasPasswordError = password.isEmpty(),
                hasLoginError = false
            )
        }
        // While a request is running, a further call changes nothing beyond the flag update above.
        if (userName.isEmpty() || password.isEmpty() || _uiData.value.isLoggingIn) return

        viewModelScope.launch {
            _uiData.update { it.copy(isLoggingIn = true) }
            // On success the password is wiped from state and the user is stored before onSuccess
            // runs, so callers already see the logged-in state.
            loginUseCase(userName, password)
                .onSuccess { user ->
                    _uiData.update { it.copy(isLoggingIn = false, loggedInUser = user, password = "") }
                    onSuccess()
                }
                .onFailure {
                    _uiData.update { it.copy(isLoggingIn = false, hasLoginError = true) }
                }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // Logout only calls the use case. uiData changes, if at all, through the logged-in
            // user flow collected in getLoggedInUser.
            logoutUseCase()
        }
    }

    private fun getLoggedInUser() {
        viewModelScope.launch {
            // Each emitted user, or null, replaces loggedInUser, so any change published by the
            // use case also switches the form between the login and logout views.
            getLoggedInUserUseCase().collect { user ->
                _uiData.update { it.copy(loggedInUser = user) }
            }
        }
    }

    private fun getAccountUrls() {
        viewModelScope.launch {
            getAppConfigurationUseCase().collect { result ->
                if (result is RepositoryResult.Success) {
                    _uiData.update {
                        it.copy(
                            resetPasswordURL = result.data.resetPasswordURL,
                            createAccountURL = result.data.createAccountURL
                        )
                    }
                }
            }
        }
    }
}
