/*
 * Forwards the repository's exhibitor list flow without mapping or filtering, so every
 * RepositoryResult it emits, including Loading and Error, reaches the collector unchanged.
 */
package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.exhibitor.Exhibitor
import com.welnotor.meetings.data.repo.ExhibitorRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import kotlinx.coroutines.flow.Flow

/**
 * Every exhibitor by sort order, then name.
 */
class GetExhibitorsUseCase(
    private val exhibitorRepository: ExhibitorRepository,
) {
    operator fun invoke(): Flow<RepositoryResult<List<Exhibitor>>> = exhibitorRepository.getExhibitorsFlow()
}
