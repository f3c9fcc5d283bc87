/*
 * Loads one floor plan, by location id when the route carries one, otherwise by floor plan id,
 * and describes the file the screen downloads for it.
 */
package org.welnotor.ui.floorplandetails

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.model.floorplan.FloorPlan
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetSingleFloorPlanUseCase

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState
import org.welnotor.ui.navigation.ArgumentsNameHelper

/**
 * Loads once, from init. downloadFile is derived from the same result as floorPlan, so after a
 * success both describe the same plan.
 */
class FloorPlanDetailViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val getSingleFloorPlanUseCase: GetSingleFloorPlanUseCase
) : ViewModel() {

    private val _uiState = MutableStateFlow(FloorPlanDetailUIState())
    val uiState: StateFlow<FloorPlanDetailUIState>
        get() = _uiState.asStateFlow()

    init {
        getFloorPlan()
    }

    /**
     * The floor plan list passes locationId "-1"; session and schedule screens pass a location
     * and may leave the floor plan id "null".
     */
    private fun floorPlanOrLocationId(): String? {
        val locationId = savedStateHandle.get<String>(ArgumentsNameHelper.FloorPlanDetailScreen.locationId)
        val floorPlanId = savedStateHandle.get<String>(ArgumentsNameHelper.FloorPlanDetailScreen.floorPlanId)
        // The location id wins when both ids are valid. Examples: locationId "-1" and floorPlanId
        // "7" give "7"; locationId "12" and floorPlanId "null" give "12"; "-1" and "null" give
        // null.
        return locationId.takeIf { it.isValidId() } ?: floorPlanId.takeIf { it.isValidId() }
    }

    /**
     * The literal strings "-1" and "null" count as absent, as do null and blank values.
     */
    private fun String?.isValidId() = !isNullOrBlank() && this != "-1" && this != "null"

    private fun getFloorPlan() {
        val id = floorPlanOrLocationId()
        if (id == null) {
            // With no usable id nothing is requested, and the state goes straight to ERROR.
            _uiState.update { it.copy(contentState = ContentState.ERROR) }
            return
        }
        viewModelScope.launch {
            getSingleFloorPlanUseCase(id).collect { result ->
                when (result) {
                    is RepositoryResult.Success -> _uiState.update {
                        it.copy(
                            contentState = ContentState.SUCCESS,
                            floorPlan = result.data,
                            downloadFile = result.data.toDownloadFile()
                        )
                    }

                    is RepositoryResult.Loading -> _uiState.update {
                        it.copy(contentState = ContentState.LOADING)
                    }

                    is RepositoryResult.Error -> _uiState.update {
                        // Only the status changes, so a floor plan and DownloadFile from an
                        // earlier success stay in state.
                        it.copy(contentState = ContentState.ERROR)
                    }
                }
            }
        }
    }

    /**
     * Every character other than a letter, digit, underscore or hyphen becomes an underscore, so
     * the name stays one file in the downloads dir. PdfDownloader also uses it as the unique work
     * name. Example: id "3/B 2" gives "floorplan_3_B_2.pdf".
     */
    private fun FloorPlan.toDownloadFile() = DownloadFile(
        name = "floorplan_${id.replace(Regex("[^A-Za-z0-9_-]"), "_")}.pdf",
        url = url
    )
}
