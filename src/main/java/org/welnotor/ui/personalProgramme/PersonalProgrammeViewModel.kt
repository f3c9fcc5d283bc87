/*
 * Feeds the personal programme tab. The logged-in user, the device time zone setting and the
 * stored personal programme are followed for the whole life of the view model, each writer
 * copying only its own fields. The programme is synced with the server when the screen opens
 * while a user is logged in.
 */
package org.welnotor.ui.personalProgramme

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.model.personal.PersonalProgramme
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetLoggedInUserUseCase
import com.welnotor.meetings.domain.GetUseDeviceTimezoneUseCase
import com.welnotor.meetings.domain.personal.GetPersonalProgrammeUseCase
import com.welnotor.meetings.domain.personal.SyncPersonalProgrammeUseCase

import java.time.LocalDate

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState

class PersonalProgrammeViewModel(
    private val getPersonalProgrammeUseCase: GetPersonalProgrammeUseCase,
    private val syncPersonalProgrammeUseCase: SyncPersonalProgrammeUseCase,
    private val getLoggedInUserUseCase: GetLoggedInUserUseCase,
    private val getUseDeviceTimezoneUseCase: GetUseDeviceTimezoneUseCase
) : ViewModel() {

    private val _uiData = MutableStateFlow(PersonalProgrammeUIData())
    val uiData: StateFlow<PersonalProgrammeUIData>
        get() = _uiData.asStateFlow()

    private var programmeJob: Job? = null

    init {
        getLoggedInUser()
        getUseDeviceTimezoneData()
        getPersonalProgramme()
    }

    /**
     * Syncs events and the personal programme; the stored programme flow shows the result.
     */
    fun syncPersonalProgramme() {
        viewModelScope.launch {
            _uiData.update { it.copy(personalProgrammeSyncing = ContentState.LOADING) }
            val result = syncPersonalProgrammeUseCase()
            _uiData.update {
                it.copy(
                    personalProgrammeSyncing = if (result.isSuccess) ContentState.SUCCESS else ContentState.ERROR
                )
            }
        }
    }

    /**
     * Called once the screen has jumped to today's tab, so later emissions keep the user's tab.
     */
    fun initialStartUpDone() {
        _uiData.update { it.copy(initialStartUp = false) }
    }

    private fun getLoggedInUser() {
        viewModelScope.launch {
            getLoggedInUserUseCase().collect { user ->
                val wasLoggedIn = _uiData.value.userLoggedInState
                _uiData.update { it.copy(userLoggedInState = user != null) }
                // The first logged-in emission (the tab opening, or a login while it is open)
                // brings the server's programme in.
                if (user != null && !wasLoggedIn) syncPersonalProgramme()
            }
        }
    }

    private fun getPersonalProgramme() {
        programmeJob?.cancel()
        programmeJob = viewModelScope.launch {
            // Error keeps the programme known before it, if any.
            getPersonalProgrammeUseCase().collect { result ->
                when (result) {
                    is RepositoryResult.Success -> _uiData.update {
                        it.copy(
                            loading = ContentState.SUCCESS,
                            personalProgramme = result.data,
                            todayIndex = todayIndex(result.data)
                        )
                    }

                    is RepositoryResult.Loading -> _uiData.update {
                        it.copy(loading = ContentState.LOADING)
                    }

                    is RepositoryResult.Error -> _uiData.update {
                        it.copy(
                            loading = ContentState.ERROR,
                            personalProgramme = result.lastKnownData ?: it.personalProgramme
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

    /**
     * Index of the conference day that is today ("yyyy-MM-dd" prefix), null outside the
     * conference.
     */
    private fun todayIndex(personalProgramme: PersonalProgramme): Int? {
        val today = LocalDate.now().toString()
        return personalProgramme.days.indexOfFirst { it.day.startsWith(today) }.takeIf { it >= 0 }
    }

    fun retryData() {
        getPersonalProgramme()
        syncPersonalProgramme()
    }
}
