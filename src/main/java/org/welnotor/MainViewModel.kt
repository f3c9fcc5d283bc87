package org.welnotor

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnotor.meetings.data.model.config.AppConfiguration
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetAppConfigurationUseCase
import com.welnotor.meetings.domain.GetAppThemeStyleUseCase
import com.welnotor.meetings.domain.GetLoggedInUserUseCase
import com.welnotor.meetings.domain.SyncAllDataUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * State of the main screen: theme style, configured colours and HTML, login state and the two
 * sheets. Syncs all data once on creation and on request (after a login).
 */
class MainViewModel(
    private val getAppConfigurationUseCase: GetAppConfigurationUseCase,
    private val getAppThemeStyleUseCase: GetAppThemeStyleUseCase,
    private val getLoggedInUserUseCase: GetLoggedInUserUseCase,
    private val syncAllDataUseCase: SyncAllDataUseCase,
) : ViewModel() {

    /**
     * Theme and colours count as syncing until their first values arrive, so nothing is drawn
     * in the wrong theme.
     */
    private val _uiData = MutableStateFlow(
        MainViewModelUIData(themeSyncing = true, colorSyncing = true)
    )
    val uiData: StateFlow<MainViewModelUIData>
        get() = _uiData.asStateFlow()

    init {
        getThemeStyle()
        getAppConfiguration()
        getLoggedInUser()
        syncDataInBackground()
    }

    private fun getThemeStyle() {
        viewModelScope.launch {
            getAppThemeStyleUseCase().collect { themeStyle ->
                _uiData.update { it.copy(themeStyle = themeStyle, themeSyncing = false) }
            }
        }
    }

    private fun getAppConfiguration() {
        viewModelScope.launch {
            getAppConfigurationUseCase().collect { result ->
                when (result) {
                    is RepositoryResult.Success -> _uiData.update { it.withConfiguration(result.data) }

                    // No configuration stored yet: the built-in colours are used until one is.
                    is RepositoryResult.Error -> _uiData.update { data ->
                        result.lastKnownData?.let { data.withConfiguration(it) }
                            ?: data.copy(colorSyncing = false)
                    }

                    is RepositoryResult.Loading -> Unit
                }
            }
        }
    }

    private fun MainViewModelUIData.withConfiguration(configuration: AppConfiguration) = copy(
        colorSyncing = false,
        themeColors = configuration.colors,
        htmlContent = configuration.welcome_html,
        prefixHtml = configuration.prefixHTML,
        restrictedEntries = configuration.navigation.filter { it.isRestricted },
    )

    private fun getLoggedInUser() {
        viewModelScope.launch {
            getLoggedInUserUseCase().collect { user ->
                _uiData.update { it.copy(isUserLoggedIn = user != null) }
            }
        }
    }

    /**
     * Syncs all data with the server; a failure keeps the stored data.
     */
    fun syncDataInBackground() {
        viewModelScope.launch {
            _uiData.update { it.copy(dataSyncing = true) }
            syncAllDataUseCase()
            _uiData.update { it.copy(dataSyncing = false) }
        }
    }

    /**
     * Shows the login sheet; after the login the app opens targetNavigationId, if given.
     */
    fun openLoginSheet(targetNavigationId: String?) {
        _uiData.update { it.copy(showLoginSheet = ShowLoginSheetState.Visible(targetNavigationId)) }
    }

    fun closeLoginSheet() {
        _uiData.update { it.copy(showLoginSheet = ShowLoginSheetState.Hidden) }
    }

    fun openDashboardSheet() {
        _uiData.update { it.copy(showDashboardSheet = true) }
    }

    fun closeDashboardSheet() {
        _uiData.update { it.copy(showDashboardSheet = false) }
    }
}
