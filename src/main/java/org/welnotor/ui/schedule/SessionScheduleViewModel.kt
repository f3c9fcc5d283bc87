/*
 * Holds the schedules of one session programme. The session and programme type ids come from the
 * navigation arguments. While the schedules are collected the use case also polls the online
 * programme of that session programme, whose writes re-emit the list with its html fields.
 */
package org.welnotor.ui.schedule

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetSchedulesOfSessionUseCase
import com.welnotor.meetings.domain.GetUseDeviceTimezoneUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState

class SessionScheduleViewModel(
    savedStateHandle: SavedStateHandle,
    private val getSchedulesOfSessionUseCase: GetSchedulesOfSessionUseCase,
    private val getUseDeviceTimezoneUseCase: GetUseDeviceTimezoneUseCase,
) : ViewModel() {

    private val _uiData = MutableStateFlow(SessionScheduleUIData())
    val uiData: StateFlow<SessionScheduleUIData>
        get() = _uiData.asStateFlow()

    private var schedulesJob: Job? = null

    init {
        val sessionId: String? = savedStateHandle["sessionId"]
        val programmeTypeId: String? = savedStateHandle["programmeTypeId"]
        // Without both ids nothing is fetched and the screen goes straight to ERROR.
        if (sessionId != null && programmeTypeId != null) {
            _uiData.update { it.copy(sessionId = sessionId, programmeTypeId = programmeTypeId) }
            getUseDeviceTimezoneData()
            fetchSchedules()
        } else {
            _uiData.update { it.copy(contentState = ContentState.ERROR) }
        }
    }

    private fun fetchSchedules() {
        val sessionId = _uiData.value.sessionId ?: return
        val programmeTypeId = _uiData.value.programmeTypeId ?: return
        schedulesJob?.cancel()
        schedulesJob = viewModelScope.launch {
            getSchedulesOfSessionUseCase(sessionId, programmeTypeId).collect { result ->
                when (result) {
                    is RepositoryResult.Success -> _uiData.update {
                        it.copy(contentState = ContentState.SUCCESS, scheduleList = result.data)
                    }

                    is RepositoryResult.Loading -> _uiData.update {
                        it.copy(contentState = ContentState.LOADING)
                    }

                    // Keeps the list last known, so stale schedules may sit alongside the error.
                    is RepositoryResult.Error -> _uiData.update {
                        it.copy(
                            contentState = ContentState.ERROR,
                            scheduleList = result.lastKnownData ?: it.scheduleList
                        )
                    }
                }
            }
        }
    }

    private fun getUseDeviceTimezoneData() {
        viewModelScope.launch {
            getUseDeviceTimezoneUseCase().collect { useDeviceTimeZone ->
                _uiData.update { it.copy(useDeviceTimeZone = useDeviceTimeZone) }
            }
        }
    }

    fun retryData() = fetchSchedules()
}
