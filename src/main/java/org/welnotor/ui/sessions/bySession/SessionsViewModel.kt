/*
 * Keeps one SessionsUIData state flow that two separate coroutines write into. One starts when the
 * view model is built and follows the device time zone setting. The other starts on each request,
 * cancelling the one before, and loads sessions for the chosen programme groups. Each writer copies
 * only its own fields inside update, so neither overwrites the other's values. Screens observe
 * uiData and call the loader, or retry, with their selection.
 */
package org.welnotor.ui.sessions.bySession

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetSessionsOfProgrammeGroupUseCase
import com.welnotor.meetings.domain.GetUseDeviceTimezoneUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState

class SessionsViewModel(
    private val getSessionsOfProgrammeGroupUseCase: GetSessionsOfProgrammeGroupUseCase,
    private val getUseDeviceTimezoneUseCase: GetUseDeviceTimezoneUseCase
) : ViewModel() {

    /**
     * Starts as LOADING with no sessions, so a loading state shows until the first result.
     */
    private val _uiData = MutableStateFlow(SessionsUIData())
    val uiData: StateFlow<SessionsUIData>
        get() = _uiData.asStateFlow()

    private var sessionsJob: Job? = null

    /**
     * Collected for the whole view model lifetime, apart from any session load.
     */
    init {
        getUseDeviceTimezoneData()
    }

    fun getSessionsAndTheirProgrammeGroups(selectedProgrammeGroupIds: List<String>) {
        // A new load cancels the previous one, so the old selection cannot overwrite the new.
        sessionsJob?.cancel()
        sessionsJob = viewModelScope.launch {
            // An empty selection launches nothing, so the state stays as it was.
            if (selectedProgrammeGroupIds.isNotEmpty()) {
                // Sessions change only on Success; Loading or Error keep the previous list.
                getSessionsOfProgrammeGroupUseCase(selectedProgrammeGroupIds).collect { result ->
                    when (result) {
                        is RepositoryResult.Success -> {
                            _uiData.update {
                                it.copy(
                                    loading = ContentState.SUCCESS,
                                    sessions = result.data
                                )
                            }
                        }

                        is RepositoryResult.Loading -> {
                            _uiData.update {
                                it.copy(loading = ContentState.LOADING)
                            }
                        }

                        is RepositoryResult.Error -> {
                            _uiData.update {
                                it.copy(loading = ContentState.ERROR)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getUseDeviceTimezoneData() {
        viewModelScope.launch {
            getUseDeviceTimezoneUseCase().collect {
                _uiData.update { data ->
                    data.copy(
                        useDeviceTimeZone = it
                    )
                }
            }
        }
    }

    /**
     * Retrying uses the same path as a first load and launches a new collection with the given
     * ids.
     */
    fun retryData(selectedProgrammeGroupIds: List<String>) {
        getSessionsAndTheirProgrammeGroups(selectedProgrammeGroupIds)
    }
}
