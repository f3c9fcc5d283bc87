/*
 * Feeds the by-day-and-time tab. The days are loaded for the chosen programme groups; a new
 * selection cancels the previous load. Events and the device time zone setting are followed for
 * the whole life of the view model, each writer copying only its own fields.
 */
package org.welnotor.ui.sessions.byDayAndTime

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetEventsUseCase
import com.welnotor.meetings.domain.GetSessionsOfProgrammeGroupPerDayUseCase
import com.welnotor.meetings.domain.GetUseDeviceTimezoneUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState

class SessionsByDayAndTimeViewModel(
    private val getSessionsOfProgrammeGroupPerDayUseCase: GetSessionsOfProgrammeGroupPerDayUseCase,
    private val getEventsUseCase: GetEventsUseCase,
    private val getUseDeviceTimezoneUseCase: GetUseDeviceTimezoneUseCase
) : ViewModel() {

    private val _uiData = MutableStateFlow(SessionsByDayAndTimeUIData())
    val uiData: StateFlow<SessionsByDayAndTimeUIData>
        get() = _uiData.asStateFlow()

    private var daysJob: Job? = null

    init {
        getUseDeviceTimezoneData()
        getEvents()
    }

    fun getSessionsPerDay(selectedProgrammeGroupIds: List<String>) {
        // An empty selection starts nothing, so the state stays as it was.
        if (selectedProgrammeGroupIds.isEmpty()) return
        daysJob?.cancel()
        daysJob = viewModelScope.launch {
            getSessionsOfProgrammeGroupPerDayUseCase(selectedProgrammeGroupIds).collect { result ->
                when (result) {
                    is RepositoryResult.Success -> _uiData.update {
                        it.copy(loading = ContentState.SUCCESS, days = result.data)
                    }

                    is RepositoryResult.Loading -> _uiData.update {
                        it.copy(loading = ContentState.LOADING)
                    }

                    is RepositoryResult.Error -> _uiData.update {
                        it.copy(loading = ContentState.ERROR)
                    }
                }
            }
        }
    }

    private fun getEvents() {
        viewModelScope.launch {
            // Only Success changes the events; without them the slots show sessions only.
            getEventsUseCase().collect { result ->
                if (result is RepositoryResult.Success) {
                    _uiData.update { it.copy(events = result.data) }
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

    fun retryData(selectedProgrammeGroupIds: List<String>) {
        getSessionsPerDay(selectedProgrammeGroupIds)
    }
}
