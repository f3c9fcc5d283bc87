/*
 * Follows the stored exhibitors and filters them by name or booth number, case-insensitively;
 * an empty filter passes every exhibitor.
 */
package org.welnotor.ui.exhibitorList

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.model.exhibitor.Exhibitor
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetExhibitorsUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState

/**
 * Keeps the full list and the filtered list in one state. Each filter change and each new data
 * emission recomputes filteredExhibitors within the same update, so the two never disagree in an
 * emitted state.
 */
class ExhibitorListViewModel(
    private val getExhibitorsUseCase: GetExhibitorsUseCase
) : ViewModel() {

    private val _uiData = MutableStateFlow(ExhibitorListUIData())
    val uiData: StateFlow<ExhibitorListUIData>
        get() = _uiData.asStateFlow()

    /**
     * Cancelled before each relaunch, so a retry leaves one collection running.
     */
    private var exhibitorsJob: Job? = null

    init {
        getExhibitors()
    }

    fun updateFilterText(filterText: String) {
        _uiData.update { it.copy(filterText = filterText).filtered() }
    }

    fun updateFilterType(filterType: ExhibitorFilterType) {
        _uiData.update { it.copy(filterType = filterType).filtered() }
    }

    private fun getExhibitors() {
        exhibitorsJob?.cancel()
        exhibitorsJob = viewModelScope.launch {
            getExhibitorsUseCase().collect { result ->
                when (result) {
                    is RepositoryResult.Success -> _uiData.update {
                        // New data is filtered with the current filter, so a refresh keeps what
                        // the user typed applied.
                        it.copy(loading = ContentState.SUCCESS, exhibitors = result.data).filtered()
                    }

                    is RepositoryResult.Loading -> _uiData.update {
                        it.copy(loading = ContentState.LOADING)
                    }

                    is RepositoryResult.Error -> _uiData.update {
                        // exhibitors and filteredExhibitors stay as they were; only the status
                        // changes.
                        it.copy(loading = ContentState.ERROR)
                    }
                }
            }
        }
    }

    private fun ExhibitorListUIData.filtered(): ExhibitorListUIData {
        // Example: filter "  a12 " with BOOTH_NUMBER trims to "a12" and matches booth "A12". A
        // blank filter trims to empty and passes every exhibitor.
        val text = filterText.trim()
        return copy(
            filteredExhibitors = if (text.isEmpty()) exhibitors else exhibitors.filter { it.matches(text, filterType) }
        )
    }

    /**
     * A substring match, not a prefix match: the name filter "inst" matches "Planetary Instruments
     * Ltd.".
     */
    private fun Exhibitor.matches(text: String, filterType: ExhibitorFilterType) = when (filterType) {
        ExhibitorFilterType.NAME -> name.contains(text, ignoreCase = true)
        ExhibitorFilterType.BOOTH_NUMBER -> boothNumber.contains(text, ignoreCase = true)
    }

    /**
     * Restarts collection from scratch; the filter text and type are kept.
     */
    fun retryData() {
        getExhibitors()
    }
}
