/*
 * Exposes the session-details screen state as a StateFlow fed by several use-case flows. On
 * creation it reads the session id from saved state. With an id, it starts three independent
 * collectors, each copying only its own fields into the shared state: the timezone flag, app
 * configuration and session details. Without an id, it shows an error.
 */
package org.welnotor.ui.sessiondetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetAppConfigurationUseCase
import com.welnotor.meetings.domain.GetSessionDetailsUseCase
import com.welnotor.meetings.domain.GetUseDeviceTimezoneUseCase
import com.welnotor.meetings.domain.personal.TogglePersonalSessionUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState

class SessionDetailsViewModel(
    savedStateHandle: SavedStateHandle,
    private val sessionDetailsUseCase: GetSessionDetailsUseCase,
    private val togglePersonalSessionUseCase: TogglePersonalSessionUseCase,
    private val getUseDeviceTimezoneUseCase: GetUseDeviceTimezoneUseCase,
    private val getAppConfigurationUseCase: GetAppConfigurationUseCase,
) : ViewModel() {
    /**
     * Only source of state; every writer uses update with copy, so each collector replaces only
     * its own fields.
     */
    private val _uiData = MutableStateFlow(SessionDetailsUIData())
    val uiData: StateFlow<SessionDetailsUIData>
        get() = _uiData.asStateFlow()

    init {
        val sessionId = savedStateHandle.get<String>("sessionId")
        if (sessionId != null) {
            // The id must be stored before fetchSessionDetails runs, because that method reads it
            // back from the state rather than taking a parameter.
            _uiData.update { it.copy(sessionId = sessionId) }
            getUseDeviceTimezoneData()
            getAppConfiguration()
            fetchSessionDetails()
        } else {
            showErrorMessage()
        }
    }

    private fun getAppConfiguration() {
        viewModelScope.launch {
            // Only Success results change state; Loading and Error are ignored, so prefixHTML
            // keeps its previous value, which starts as null.
            getAppConfigurationUseCase().collect { repositoryResult ->
                if (repositoryResult is RepositoryResult.Success) {
                    _uiData.update {
                        it.copy(
                            prefixHTML = repositoryResult.data.prefixHTML,
                        )
                    }
                }
            }
        }
    }

    private fun fetchSessionDetails() {
        viewModelScope.launch {
            // With a null id nothing is collected, and the content state is left unchanged.
            _uiData.value.sessionId?.let { sessionId ->
                sessionDetailsUseCase.invoke(sessionId).collect { repositoryResult ->
                    when (repositoryResult) {
                        is RepositoryResult.Error ->
                            _uiData.update {
                                // Keeps the data the repository last knew, so a stale session may
                                // sit alongside the ERROR state.
                                it.copy(
                                    contentState = ContentState.ERROR,
                                    session = repositoryResult.lastKnownData,
                                )
                            }

                        is RepositoryResult.Loading -> _uiData.update { it.copy(contentState = ContentState.LOADING) }
                        is RepositoryResult.Success ->
                            _uiData.update {
                                it.copy(
                                    contentState = ContentState.SUCCESS,
                                    session = repositoryResult.data,
                                )
                            }
                    }
                }
            }
        }
    }

    private fun getUseDeviceTimezoneData() {
        viewModelScope.launch {
            // Each emitted value replaces the flag, so the state tracks the setting for as long as
            // the flow emits.
            getUseDeviceTimezoneUseCase().collect { useDeviceTimeZone ->
                _uiData.update {
                    it.copy(
                        useDeviceTimeZone = useDeviceTimeZone,
                    )
                }
            }
        }
    }

    /**
     * Starts a new collection of the details flow using the session id already held in the state.
     */
    fun retryData() = fetchSessionDetails()

    private fun showErrorMessage() {
        _uiData.update { it.copy(contentState = ContentState.ERROR) }
    }

    /**
     * The toggle result is not written to uiData here.
     */
    fun toggleSessionToPersonalProgramme(sessionId: String) {
        viewModelScope.launch {
            togglePersonalSessionUseCase(sessionId)
        }
    }
}
