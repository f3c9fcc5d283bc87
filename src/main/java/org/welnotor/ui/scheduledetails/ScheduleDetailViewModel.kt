/*
 * Holds the state of a schedule detail screen and fills it from several use cases. The schedule id
 * and search-screen flag come from saved navigation arguments. The init block then starts separate
 * coroutines for timezone preference, app configuration and schedule data, and each one merges its
 * own fields into a single state flow. When the schedule arrives successfully, a further lookup
 * resolves its session id. Retry and the personal-schedule toggle both act on the same stored
 * schedule id.
 */
package org.welnotor.ui.scheduledetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetAppConfigurationUseCase
import com.welnotor.meetings.domain.GetScheduleUseCase
import com.welnotor.meetings.domain.GetSessionIdBySessionCodeUseCase
import com.welnotor.meetings.domain.GetUseDeviceTimezoneUseCase
import com.welnotor.meetings.domain.personal.TogglePersonalScheduleUseCase
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.welnotor.ui.common.ContentState

class ScheduleDetailViewModel(
    savedStateHandle: SavedStateHandle,
    private val scheduleUseCase: GetScheduleUseCase,
    private val togglePersonalScheduleUseCase: TogglePersonalScheduleUseCase,
    private val getUseDeviceTimezoneUseCase: GetUseDeviceTimezoneUseCase,
    private val getAppConfigurationUseCase: GetAppConfigurationUseCase,
    private val getSessionIdBySessionCodeUseCase: GetSessionIdBySessionCodeUseCase,
) : ViewModel() {

    /**
     * All writes go through update with copy, so each coroutine changes only its own fields and
     * does not overwrite what the others set.
     */
    private val _uiData = MutableStateFlow(ScheduleDetailUIData())
    val uiData: StateFlow<ScheduleDetailUIData>
        get() = _uiData.asStateFlow()

    init {
        val scheduleId: String? = savedStateHandle["scheduleId"]
        val isFromSearchScreen: Boolean = savedStateHandle["isFromSearchScreen"] ?: false
        // Without a schedule id, nothing is fetched and the screen goes straight to ERROR.
        scheduleId?.let {
            _uiData.update { it.copy(scheduleId = scheduleId, isFromSearchScreen = isFromSearchScreen) }
            getUseDeviceTimezoneData()
            getAppConfiguration()
            fetchScheduleDetails()
        } ?: showErrorMessage()
    }

    private fun getAppConfiguration() {
        viewModelScope.launch {
            // Only Success results are used, so loading or failed configuration leaves prefixHTML
            // at its default.
            getAppConfigurationUseCase()
                .collect {result ->
                    if (result is RepositoryResult.Success) {
                        _uiData.update { it.copy(prefixHTML = result.data.prefixHTML) }
                    }
                }
        }
    }

    private fun fetchScheduleDetails() {
        viewModelScope.launch {
            // The id is read from the current state instead of the saved arguments, so this also
            // works when it is called again from retryData.
            _uiData.value.scheduleId?.let { scheduleId ->
                scheduleUseCase(scheduleId).collect { result ->
                    when (result) {
                        is RepositoryResult.Error -> {
                            // On failure the state still keeps any cached schedule, so the screen
                            // can show stale data together with the error.
                            _uiData.update { it.copy(
                                state = ContentState.ERROR,
                                schedule = result.lastKnownData
                            ) }
                        }
                        is RepositoryResult.Loading -> {
                            _uiData.update { it.copy(state = ContentState.LOADING) }
                        }
                        is RepositoryResult.Success -> {
                            _uiData.update {
                                // The session id is looked up in its own coroutine and merged into
                                // state when it returns.
                                setSessionIdBySessionCode(result.data.sessionCode)
                                it.copy(
                                    state = ContentState.SUCCESS,
                                    schedule = result.data
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    private fun getUseDeviceTimezoneData() {
        viewModelScope.launch {
            getUseDeviceTimezoneUseCase()
                .collect { useDeviceTimezone ->
                    _uiData.update { it.copy(useDeviceTimezone = useDeviceTimezone) }
                }
        }
    }

    /**
     * This runs the same fetch again with the stored schedule id.
     */
    fun retryData() {
        fetchScheduleDetails()
    }

    private fun showErrorMessage() {
        _uiData.update { it.copy(state = ContentState.ERROR) }
    }

    fun togglePersonalProgrammeSchedule() {
        // This does nothing if there is no schedule id. The result of the toggle is not written
        // into this state.
        _uiData.value.scheduleId?.let {
            viewModelScope.launch {
                togglePersonalScheduleUseCase(it)
            }
        }
    }

    private fun setSessionIdBySessionCode(sessionCode: String) {
        viewModelScope.launch {
            val sessionId = getSessionIdBySessionCodeUseCase(sessionCode)
            _uiData.update { it.copy(sessionId = sessionId) }
        }
    }
}
