package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.search.SearchResult
import com.welnotor.meetings.data.repo.AppConfigRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.data.repo.SearchRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Sessions and schedule entries matching the text, bounded by the search settings of the stored
 * configuration where it has them.
 */
class SearchUseCase(
    private val searchRepository: SearchRepository,
    private val appConfigRepository: AppConfigRepository,
) {
    operator fun invoke(text: String): Flow<RepositoryResult<SearchResult>> = flow {
        val configuration = appConfigRepository.getAppConfigurationFlow().first { it !is RepositoryResult.Loading }
        emitAll(searchRepository.search(text, (configuration as? RepositoryResult.Success)?.data?.search))
    }
}
