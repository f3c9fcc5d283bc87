/*
 * Searches sessions and abstracts as the text is typed. Each change cancels the running search
 * and starts a new one after a short pause, so only the last text is searched. Blank text clears
 * the results.
 */
package org.welnotor.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetUseDeviceTimezoneUseCase
import com.welnotor.meetings.domain.SearchUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState

/**
 * Holds one running search at most; each new text or retry replaces the previous job.
 */
class SearchViewModel(
    private val searchUseCase: SearchUseCase,
    private val getUseDeviceTimezoneUseCase: GetUseDeviceTimezoneUseCase,
) : ViewModel() {

    private val _uiData = MutableStateFlow(SearchUIData())
    val uiData: StateFlow<SearchUIData>
        get() = _uiData.asStateFlow()

    private var searchJob: Job? = null

    init {
        getUseDeviceTimezoneData()
    }

    fun onSearchTextChanged(text: String) {
        // The text is stored first because search reads it back from the state instead of taking
        // it as a parameter.
        _uiData.update { it.copy(searchText = text) }
        search(delayMillis = SEARCH_DELAY_MILLIS)
    }

    /**
     * Searches the current text again, at once.
     */
    fun retryData() = search(delayMillis = 0)

    private fun search(delayMillis: Long) {
        // Cancelling first stops an older search, whether it is still in its delay or already
        // collecting, so it cannot overwrite newer results. Example: "ma" and then "mag" typed
        // within 400 ms means only "mag" is searched.
        searchJob?.cancel()
        val text = _uiData.value.searchText.trim()
        // Whitespace-only text counts as empty. The results are cleared at once, with no coroutine
        // and no delay.
        if (text.isEmpty()) {
            _uiData.update {
                it.copy(loading = ContentState.SUCCESS, sessions = emptyList(), schedules = emptyList())
            }
            return
        }
        searchJob = viewModelScope.launch {
            // A retry passes 0, so it searches at once.
            delay(delayMillis)
            searchUseCase(text).collect { result ->
                when (result) {
                    is RepositoryResult.Success -> _uiData.update {
                        it.copy(
                            loading = ContentState.SUCCESS,
                            sessions = result.data.sessions,
                            schedules = result.data.schedules
                        )
                    }

                    is RepositoryResult.Loading -> _uiData.update {
                        it.copy(loading = ContentState.LOADING)
                    }

                    is RepositoryResult.Error -> _uiData.update {
                        // The previous sessions and schedules stay in the state; the screen hides
                        // them behind the error view.
                        it.copy(loading = ContentState.ERROR)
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

    private companion object {
        const val SEARCH_DELAY_MILLIS = 400L
    }
}
