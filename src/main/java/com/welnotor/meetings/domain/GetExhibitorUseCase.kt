package com.welnotor.meetings.domain

import com.welnotor.meetings.data.model.exhibitor.Exhibitor
import com.welnotor.meetings.data.repo.ExhibitorRepository
import com.welnotor.meetings.data.repo.RepositoryResult
import kotlinx.coroutines.flow.Flow

/**
 * One exhibitor; an Error while none with the id is stored.
 */
class GetExhibitorUseCase(
    private val exhibitorRepository: ExhibitorRepository,
) {
    operator fun invoke(exhibitorId: Int): Flow<RepositoryResult<Exhibitor>> =
        exhibitorRepository.getExhibitorFlow(exhibitorId)
}
