/*
 * Follows the stored floor plans; a retry starts a new collection in place of the old one.
 */
package org.welnotor.ui.floorplans

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetFloorPlansUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState

/**
 * Each RepositoryResult from the use case maps to one state update.
 */
class FloorPlanViewModel(
    private val getFloorPlansUseCase: GetFloorPlansUseCase
) : ViewModel() {

    /**
     * Starts at LOADING with an empty list, so the screen shows the spinner until the first
     * emission.
     */
    private val _uiData = MutableStateFlow(FloorPlanUIData())
    val uiData: StateFlow<FloorPlanUIData>
        get() = _uiData.asStateFlow()

    private var floorPlansJob: Job? = null

    init {
        getFloorPlans()
    }

    private fun getFloorPlans() {
        floorPlansJob?.cancel()
        floorPlansJob = viewModelScope.launch {
            getFloorPlansUseCase().collect { result ->
                when (result) {
                    is RepositoryResult.Success -> _uiData.update {
                        // Success replaces the whole list with the emitted one.
                        it.copy(loading = ContentState.SUCCESS, floorPlans = result.data)
                    }

                    is RepositoryResult.Loading -> _uiData.update {
                        // Loading changes only the status, so the last list stays in state.
                        it.copy(loading = ContentState.LOADING)
                    }

                    is RepositoryResult.Error -> _uiData.update {
                        // Error also leaves the list as it was; the screen then shows its error
                        // view, whose retry calls retryData.
                        it.copy(loading = ContentState.ERROR)
                    }
                }
            }
        }
    }

    /**
     * Called from the screen's error view.
     */
    fun retryData() {
        getFloorPlans()
    }
}
