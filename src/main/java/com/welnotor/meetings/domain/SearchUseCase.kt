package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.search.SearchResult
import com.welnotor.meetings.data.repo.RepositoryResult
import com.welnotor.meetings.data.repo.SearchRepository
import kotlinx.coroutines.flow.Flow

/**
 * Sessions and schedule entries matching the text.
 */
class SearchUseCase(
    private val searchRepository: SearchRepository,
) {
    operator fun invoke(text: String): Flow<RepositoryResult<SearchResult>> = searchRepository.search(text)
}
