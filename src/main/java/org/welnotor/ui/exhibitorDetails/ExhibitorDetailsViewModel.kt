/*
 * Loads the exhibitor named by the route's exhibitorId (an Int argument).
 */
package org.welnotor.ui.exhibitorDetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetExhibitorUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState
import org.welnotor.ui.navigation.ArgumentsNameHelper

class ExhibitorDetailsViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val getExhibitorUseCase: GetExhibitorUseCase
) : ViewModel() {

    /**
     * Only this class writes the state; the screen gets the read-only StateFlow.
     */
    private val _uiData = MutableStateFlow(ExhibitorDetailsUIData())
    val uiData: StateFlow<ExhibitorDetailsUIData>
        get() = _uiData.asStateFlow()

    /**
     * Held so a retry cancels the running collection before starting a new one; otherwise two
     * collections would both write _uiData.
     */
    private var exhibitorJob: Job? = null

    init {
        getExhibitor()
    }

    private fun getExhibitor() {
        val exhibitorId = savedStateHandle.get<Int>(ArgumentsNameHelper.ExhibitorDetailsScreen.exhibitorId)
        if (exhibitorId == null) {
            // Without an id nothing is loaded and the exhibitor stays null, so the screen shows
            // its error view. A retry runs this same check again.
            _uiData.update { it.copy(loading = ContentState.ERROR) }
            return
        }
        exhibitorJob?.cancel()
        exhibitorJob = viewModelScope.launch {
            // Error keeps the exhibitor known before it, if any.
            getExhibitorUseCase(exhibitorId).collect { result ->
                when (result) {
                    is RepositoryResult.Success -> _uiData.update {
                        it.copy(loading = ContentState.SUCCESS, exhibitor = result.data)
                    }

                    is RepositoryResult.Loading -> _uiData.update {
                        // Loading keeps the exhibitor in state, but the screen shows its spinner
                        // while the status is LOADING.
                        it.copy(loading = ContentState.LOADING)
                    }

                    is RepositoryResult.Error -> _uiData.update {
                        // Example: a success stored exhibitor X, then an error arrives with no
                        // lastKnownData. X is kept, and the screen still shows it.
                        it.copy(loading = ContentState.ERROR, exhibitor = result.lastKnownData ?: it.exhibitor)
                    }
                }
            }
        }
    }

    fun retryData() {
        getExhibitor()
    }
}
