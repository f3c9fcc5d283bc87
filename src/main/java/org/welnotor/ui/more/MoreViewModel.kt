/*
 * Follows the app configuration's navigation items and the logged-in user for the whole life of
 * the view model, each writer copying only its own fields.
 */
package org.welnotor.ui.more

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetAppConfigurationUseCase
import com.welnotor.meetings.domain.GetLoggedInUserUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState

/**
 * Both collections start in init and live in viewModelScope until the view model is cleared; only
 * the configuration collection can be restarted.
 */
class MoreViewModel(
    private val getAppConfigurationUseCase: GetAppConfigurationUseCase,
    private val getLoggedInUserUseCase: GetLoggedInUserUseCase
) : ViewModel() {

    private val _uiData = MutableStateFlow(MoreUIData())
    val uiData: StateFlow<MoreUIData>
        get() = _uiData.asStateFlow()

    /**
     * Kept so retryData can cancel the running configuration collection before starting another;
     * the user collection is not tracked and never restarts.
     */
    private var configurationJob: Job? = null

    init {
        getNavigationItems()
        getLoggedInUser()
    }

    private fun getNavigationItems() {
        configurationJob?.cancel()
        configurationJob = viewModelScope.launch {
            // Error keeps the items known before it, if any.
            getAppConfigurationUseCase().collect { result ->
                when (result) {
                    is RepositoryResult.Success -> _uiData.update {
                        // A successful configuration replaces the whole list, so a configuration
                        // with no navigation entries empties the tab.
                        it.copy(loading = ContentState.SUCCESS, navigationItems = result.data.navigation)
                    }

                    is RepositoryResult.Loading -> _uiData.update {
                        // Loading keeps the current items, so the screen can go on showing them
                        // during a reload.
                        it.copy(loading = ContentState.LOADING)
                    }

                    is RepositoryResult.Error -> _uiData.update {
                        it.copy(
                            loading = ContentState.ERROR,
                            navigationItems = result.lastKnownData?.navigation ?: it.navigationItems
                        )
                    }
                }
            }
        }
    }

    private fun getLoggedInUser() {
        viewModelScope.launch {
            // Only whether the user is null is kept: any non-null user counts as logged in.
            getLoggedInUserUseCase().collect { user ->
                _uiData.update { it.copy(isUserLoggedIn = user != null) }
            }
        }
    }

    fun retryData() {
        getNavigationItems()
    }
}
