/*
 * Follows the conference location; a retry starts a new collection in place of the old one.
 */
package org.welnotor.ui.location

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetLocationUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState

/**
 * Collection starts in init, so loading begins as soon as the view model is created; it runs in
 * viewModelScope and ends when the view model is cleared.
 */
class LocationViewModel(
    private val getLocationUseCase: GetLocationUseCase
) : ViewModel() {

    private val _uiData = MutableStateFlow(LocationUIData())
    val uiData: StateFlow<LocationUIData>
        get() = _uiData.asStateFlow()

    /**
     * Without this handle, a retry would leave the old collection running, and two collections
     * would both write _uiData.
     */
    private var locationJob: Job? = null

    init {
        getLocation()
    }

    private fun getLocation() {
        locationJob?.cancel()
        locationJob = viewModelScope.launch {
            // Each emission is folded into the current state with update. Success replaces the
            // location, Loading keeps it, and Error takes the repository's last known data or, if
            // that is null, keeps the location already held.
            getLocationUseCase().collect { result ->
                when (result) {
                    is RepositoryResult.Success -> _uiData.update {
                        it.copy(loading = ContentState.SUCCESS, location = result.data)
                    }

                    is RepositoryResult.Loading -> _uiData.update {
                        it.copy(loading = ContentState.LOADING)
                    }

                    is RepositoryResult.Error -> _uiData.update {
                        it.copy(loading = ContentState.ERROR, location = result.lastKnownData ?: it.location)
                    }
                }
            }
        }
    }

    fun retryData() {
        getLocation()
    }
}
