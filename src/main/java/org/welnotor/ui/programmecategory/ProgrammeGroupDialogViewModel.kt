/*
 * Loads the programme categories with their groups for the selection dialog, and reads from the
 * app configuration whether several groups may be selected. The selection itself is owned by the
 * caller of the dialog.
 */
package org.welnotor.ui.programmecategory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetAppConfigurationUseCase
import com.welnotor.meetings.domain.GetProgrammeCategoriesUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState

class ProgrammeGroupDialogViewModel(
    private val getProgrammeCategoriesUseCase: GetProgrammeCategoriesUseCase,
    private val getAppConfigurationUseCase: GetAppConfigurationUseCase,
) : ViewModel() {

    private val _uiData = MutableStateFlow(ProgrammeGroupDialogUIData())
    val uiData: StateFlow<ProgrammeGroupDialogUIData>
        get() = _uiData.asStateFlow()

    /**
     * The running categories collection; a retry cancels it before starting a new one.
     */
    private var categoriesJob: Job? = null

    init {
        getAppConfiguration()
        fetchCategories()
    }

    private fun getAppConfiguration() {
        viewModelScope.launch {
            // Only Success changes the flag, so it stays false until a configuration is stored.
            getAppConfigurationUseCase().collect { result ->
                if (result is RepositoryResult.Success) {
                    _uiData.update {
                        it.copy(multiplePgSelectionEnabled = result.data.multiplePgSelectionEnabled)
                    }
                }
            }
        }
    }

    private fun fetchCategories() {
        categoriesJob?.cancel()
        categoriesJob = viewModelScope.launch {
            getProgrammeCategoriesUseCase().collect { result ->
                when (result) {
                    is RepositoryResult.Success -> _uiData.update {
                        it.copy(loading = ContentState.SUCCESS, categories = result.data)
                    }

                    is RepositoryResult.Loading -> _uiData.update {
                        it.copy(loading = ContentState.LOADING)
                    }

                    is RepositoryResult.Error -> _uiData.update {
                        it.copy(
                            loading = ContentState.ERROR,
                            categories = result.lastKnownData ?: it.categories
                        )
                    }
                }
            }
        }
    }

    fun retryData() = fetchCategories()
}
