/*
 * Finds the navigation item named by the route's navigationItemId in the app configuration and
 * follows its HTML. An id that no item has ends in ERROR.
 */
package org.welnotor.ui.webview

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.welnotor.meetings.data.model.config.AppConfiguration
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.domain.GetAppConfigurationUseCase

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.welnotor.ui.common.ContentState
import org.welnotor.ui.navigation.ArgumentsNameHelper

/**
 * Exposes one HtmlContentUIData through uiData. init starts the load at once, and retryData
 * restarts it.
 */
class HtmlContentViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val getAppConfigurationUseCase: GetAppConfigurationUseCase
) : ViewModel() {

    /**
     * Starts from the data class defaults: LOADING, an empty title and no HTML.
     */
    private val _uiData = MutableStateFlow(HtmlContentUIData())
    val uiData: StateFlow<HtmlContentUIData>
        get() = _uiData.asStateFlow()

    /**
     * Kept so that a retry can cancel the running collection before launching another, which
     * leaves one collector writing _uiData.
     */
    private var configurationJob: Job? = null

    init {
        getHtmlContent()
    }

    private fun getHtmlContent() {
        // Read on every load. A route without this argument yields null, which withItem compares
        // against item ids as is.
        val navigationItemId = savedStateHandle.get<String>(ArgumentsNameHelper.HtmlContentScreen.navigationItemId)
        configurationJob?.cancel()
        configurationJob = viewModelScope.launch {
            // Collects for as long as the use case's flow emits, and each result replaces the
            // state.
            getAppConfigurationUseCase().collect { result ->
                when (result) {
                    is RepositoryResult.Success -> _uiData.update { it.withItem(result.data, navigationItemId) }

                    is RepositoryResult.Loading -> _uiData.update {
                        // Only the status changes, so a title and HTML from an earlier emission
                        // stay in place.
                        it.copy(loading = ContentState.LOADING)
                    }

                    is RepositoryResult.Error -> _uiData.update {
                        // An error that still carries cached configuration shows that content.
                        // Only an error without any data turns the screen to ERROR.
                        result.lastKnownData?.let { data -> it.withItem(data, navigationItemId) }
                            ?: it.copy(loading = ContentState.ERROR)
                    }
                }
            }
        }
    }

    private fun HtmlContentUIData.withItem(configuration: AppConfiguration, navigationItemId: String?): HtmlContentUIData {
        // With duplicate ids, the first matching item wins. With no match the state becomes ERROR,
        // and the earlier title and HTML are kept.
        val item = configuration.navigation.firstOrNull { it.id == navigationItemId }
            ?: return copy(loading = ContentState.ERROR)
        // For example, prefixHTML "<p>A</p>" with an item html of null gives htmlContent
        // "<p>A</p>".
        return copy(
            loading = ContentState.SUCCESS,
            title = item.label,
            htmlContent = configuration.prefixHTML + (item.html ?: "")
        )
    }

    fun retryData() {
        getHtmlContent()
    }
}
